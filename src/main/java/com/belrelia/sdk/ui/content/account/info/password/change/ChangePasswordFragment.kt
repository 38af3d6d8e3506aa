/*
 * Connects the change-password form to its view model. The two password fields are bound both ways
 * to form items. The form's readiness enables the save button, and the button is swapped for a
 * progress indicator while the change loads. The loaded result either closes the screen or shows
 * an error banner. The view model does the checking and the network work, and this fragment only
 * reacts to its live data.
 */
package com.belrelia.sdk.ui.content.account.info.password.change

import android.os.Bundle
import android.view.View
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.observeLoaded
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.databinding.AxsAccountInfoChangePasswordFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Changes the signed-in account's password, then goes back to the account details. */
class ChangePasswordFragment : BaseFragment<AxsAccountInfoChangePasswordFragmentBinding>() {
    private val model: ChangePasswordViewModel by viewModel()

    /**
     * The configuration is set in init, so it is in place before any lifecycle callback runs.
     */
    init {
        configureFragment {
            setLayout(R.layout.axs_account_info_change_password_fragment)
            setTitle(R.string.axs_change_password_title)
        }
    }

    override fun bind(view: View) = AxsAccountInfoChangePasswordFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.currentPassword.bind(viewLifecycleOwner, binding.axsChangePasswordCurrent)
        // Only the new password shows error text. The lambda ignores the code because that field
        // has a single requirement.
        model.newPassword.bind(viewLifecycleOwner, binding.axsChangePasswordNew) {
            getString(R.string.axs_change_password_requirements)
        }
        model.dataReady.observe(viewLifecycleOwner) { binding.axsChangePasswordSaveBtn.isEnabled = it }
        binding.axsChangePasswordSaveBtn.setOnClickListener { model.save() }
        // This observer sees every state, loading ones included, unlike observeLoaded below.
        model.changeState.observe(viewLifecycleOwner) {
            binding.axsChangePasswordSaveProgress.makeVisibleOrInvisible(it.isLoading)
            binding.axsChangePasswordSaveBtn.makeVisibleOrInvisible(!it.isLoading)
        }
        model.changeState.observeLoaded(viewLifecycleOwner) { result ->
            when {
                // A null result comes from the initial state or from a loader that threw, so
                // nothing is shown.
                result == null -> Unit
                result.success -> {
                    view.hideKeyboard()
                    navigateUp()
                }
                else -> binding.axsChangePasswordBanner.reset()
                    .message(AXSBanner.Type.Error, result.error?.message ?: getString(R.string.axs_app_unknown_error_action_retry))
                    .icon(R.drawable.axs_ic_close) { it.hide() }
                    .show()
            }
        }
    }
}
