/*
 * Drives the sign-in form: the e-mail and password fields are bound to the model's form, whose
 * readiness enables the button, and a tap hides the banner and keyboard before the model signs in.
 * The shared auth model, scoped to the activity, carries notifications from other steps and the
 * authorization state. Its state is refreshed before it is observed, and an Authorized value ends
 * the screen. Errors reach the banner through showAuthError.
 */
package com.belrelia.sdk.ui.content.auth.signin

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.belrelia.sdk.api.models.user.auth.AXSSignInError
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.auth.SharedAuthViewModel
import com.belrelia.sdk.ui.content.auth.base.AuthStepFragment
import com.belrelia.sdk.ui.content.auth.base.AuthorizationState
import com.belrelia.sdk.ui.databinding.AxsAuthSignInFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The sign-in entry (the auth graph's start): e-mail and password. Once the user is signed in the
 * host's result is OK and the screen goes back to where sign-in was asked for, or closes the
 * host when it was its first screen.
 */
class SignInFragment : AuthStepFragment<AxsAuthSignInFragmentBinding>() {

    /**
     * The model is scoped to this fragment, while sharedViewModel gives the activity's instance,
     * so every auth step sees the same notification and state.
     */
    private val model: SignInViewModel by viewModel()
    private val authModel: SharedAuthViewModel by sharedViewModel()

    override val authStepViewModel get() = model

    init {
        configureFragment { setTitle(R.string.axs_sign_in_title) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.email.bind(viewLifecycleOwner, binding.axsSignInEmail)
        model.password.bind(viewLifecycleOwner, binding.axsSignInPassword)
        model.inputForm.ready.observe(viewLifecycleOwner) { binding.axsSignInBtn.isEnabled = it }
        // Hiding the banner first keeps an earlier error from staying over the new attempt.
        binding.axsSignInBtn.setOnClickListener {
            binding.axsSignInBanner.hide()
            it.hideKeyboard()
            model.signIn()
        }
        binding.axsSignInForgotPassword.setOnClickListener {
            getNavController().navigate(ActionOnlyNavDirections(R.id.action_axs_auth_to_forgot_password))
        }
        // While loading, the button is gone and the progress shows, so a second sign-in cannot
        // start over the first.
        model.loader.observe(viewLifecycleOwner) {
            binding.axsSignInProgress.makeVisibleOrGone(it.isLoading)
            binding.axsSignInBtn.makeVisibleOrGone(!it.isLoading)
        }
        authModel.notification.observe(viewLifecycleOwner) {
            if (it == SignIn.Notification.ResetPasswordSent) {
                binding.axsSignInBanner.reset()
                    .message(AXSBanner.Type.Success, getString(R.string.axs_sign_in_reset_password_sent))
                    .autoHide()
                    .show()
                // Clearing the notification stops LiveData from handing the same value back, which
                // would show the banner again when the view is recreated.
                authModel.notify(null)
            }
        }
        authModel.updateAuthState()
        authModel.authState.observe(viewLifecycleOwner) {
            if (it == AuthorizationState.Authorized) {
                // The result is set before navigating up, so the caller gets OK even when
                // finishIfLast closes the activity.
                requireActivity().setResult(Activity.RESULT_OK)
                getNavController().navigateUp(finishIfLast = true)
            }
        }
    }

    /**
     * A null error, or one without a message, falls back to the generic sign-in text.
     */
    override fun showAuthError(error: AXSSignInError?) {
        binding.axsSignInBanner.reset()
            .message(AXSBanner.Type.Error, error?.message ?: getString(R.string.axs_sign_in_error))
            .icon(R.drawable.axs_ic_toolbar_close) { it.hide() }
            .show()
    }
}
