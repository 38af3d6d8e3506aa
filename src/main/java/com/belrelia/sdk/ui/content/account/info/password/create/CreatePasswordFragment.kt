/*
 * Lets a signed-in user set a password. Text typed in the two fields flows into
 * CreatePasswordViewModel, which reports back whether the form is ready, which password
 * requirements pass, and the state of the save request. The fragment renders those values, swaps
 * the save button for a progress indicator while saving, and shows an error banner on failure. A
 * successful save sets a flag on the activity-shared SharedAuthViewModel and navigates back to
 * account info. onAccountCreated is open, so subclasses can replace that last step.
 */
package com.belrelia.sdk.ui.content.account.info.password.create

import android.os.Bundle
import android.view.View
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.addOnTextChangedListener
import com.belrelia.sdk.ui.base.utils.ext.clearText
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setText
import com.belrelia.sdk.ui.content.auth.SharedAuthViewModel
import com.belrelia.sdk.ui.content.auth.base.PasswordRequirement
import com.belrelia.sdk.ui.databinding.AxsAccountInfoCreatePasswordFragmentBinding
import com.belrelia.sdk.ui.databinding.AxsAuthPasswordRequirementsIncludeBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

open class CreatePasswordFragment : BaseFragment<AxsAccountInfoCreatePasswordFragmentBinding>() {

    /**
     * Scoped to this fragment; it holds the typed passwords and the save state.
     */
    protected val createPasswordModel: CreatePasswordViewModel by viewModel()
    /**
     * Obtained through Koin's sharedViewModel, so a flag set here is still visible to other
     * fragments after this screen closes.
     */
    private val authModel: SharedAuthViewModel by sharedViewModel()

    init {
        configureFragment(CreatePasswordFragmentConfigurator)
    }

    override fun bind(view: View) = AxsAccountInfoCreatePasswordFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The email comes from the model's user and is only displayed, not edited.
        setText(binding.axsCreatePasswordEmail, createPasswordModel.user.email)
        // Each text change is pushed into the model, which recomputes isFormReady and
        // passedRequirements from both fields.
        binding.axsCreatePasswordPassword.editText?.addOnTextChangedListener { text ->
            createPasswordModel.newPassword = text
        }
        binding.axsCreatePasswordRepeat.editText?.addOnTextChangedListener { text ->
            createPasswordModel.repeatPassword = text
        }
        createPasswordModel.isFormReady.observe(viewLifecycleOwner) { isReady ->
            binding.axsCreatePasswordSaveBtn.isEnabled = isReady
        }
        // Each state updates both the loading UI and the error UI; for example, isLoading=true
        // shows the progress indicator, hides the button and passes null, which hides the banner.
        createPasswordModel.createState.observeLater(viewLifecycleOwner) { state ->
            applyLoadingState(state.isLoading)
            applyErrorState(
                errorMessage = if (!state.isLoading && state.data is CreatePasswordViewModel.Result.Error) {
                    getString(R.string.axs_app_unknown_error_action_retry)
                } else {
                    null
                }
            )
            // Success is acted on only once loading has ended.
            if (!state.isLoading && state.data is CreatePasswordViewModel.Result.Success) {
                onAccountCreated()
            }
        }
        // The requirement indicators live in this fragment's layout, so their include binding is
        // bound from the root view.
        val passwordRequirementsBinding = AxsAuthPasswordRequirementsIncludeBinding.bind(binding.root)
        // Each indicator is activated when its requirement is in the passed set; Match only
        // controls the error on the repeat field.
        createPasswordModel.passedRequirements.observe(viewLifecycleOwner) { passedRequirements ->
            passwordRequirementsBinding.axsPasswordRequirementUppercase.isActivated =
                passedRequirements.contains(PasswordRequirement.Uppercase)
            passwordRequirementsBinding.axsPasswordRequirementLowercase.isActivated =
                passedRequirements.contains(PasswordRequirement.Lowercase)
            passwordRequirementsBinding.axsPasswordRequirementNumber.isActivated =
                passedRequirements.contains(PasswordRequirement.Number)
            passwordRequirementsBinding.axsPasswordRequirementLength.isActivated =
                passedRequirements.contains(PasswordRequirement.Length)
            // A mismatch is only reported once both password fields have input
            val mismatched = !passedRequirements.contains(PasswordRequirement.Match) &&
                    createPasswordModel.newPassword.isNotBlank() &&
                    createPasswordModel.repeatPassword.isNotBlank()
            // For example, "abc" with an empty repeat field shows no error, while "abc" with "abd"
            // shows the not-match error.
            binding.axsCreatePasswordRepeat.error = if (mismatched) {
                getString(R.string.axs_password_requirement_error_not_match)
            } else {
                null
            }
        }
        binding.axsCreatePasswordSaveBtn.setOnClickListener {
            createPasswordModel.save()
        }
    }

    /**
     * Only one of progress and button is visible at a time, so save cannot be pressed again while
     * a request is running.
     */
    protected fun applyLoadingState(isLoading: Boolean) {
        binding.axsCreatePasswordSaveProgress.makeVisibleOrInvisible(isLoading)
        binding.axsCreatePasswordSaveBtn.makeVisibleOrInvisible(!isLoading)
    }

    protected fun applyErrorState(errorMessage: String?) {
        if (errorMessage != null) {
            // Both fields are cleared on failure, so the user must enter both passwords again.
            binding.axsCreatePasswordPassword.editText?.clearText()
            binding.axsCreatePasswordRepeat.editText?.clearText()
            binding.axsCreatePasswordBanner
                .message(AXSBanner.Type.Error, errorMessage)
                .autoHide()
                .show()
        } else {
            // A null message hides any banner left over from an earlier failure.
            binding.axsCreatePasswordBanner.hide()
        }
    }

    protected open fun onAccountCreated() {
        // The flag is set before navigating, so the shared model already carries it when the
        // account info screen opens.
        authModel.pendingFbDisconnect = true
        getNavController(this).navigate(
            CreatePasswordFragmentDirections.actionAxsCreatePasswordBackToAccountInfo()
        )
    }

    override fun navigateUp() {
        // The keyboard is hidden before leaving, so it does not stay open over the previous
        // screen.
        view?.hideKeyboard()
        super.navigateUp()
    }
}
