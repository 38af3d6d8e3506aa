/*
 * Sends a password-reset request for an entered email and reports the outcome. Tapping the reset
 * button starts the request in ForgotPasswordViewModel. The view model's loader state then drives
 * the screen: while a request is loading, touches are blocked, a progress indicator replaces the
 * button and the keyboard is closed. On success, the shared auth view model is notified and the
 * fragment navigates up; any other result shows a warning banner, except IP-blocked errors.
 */
package com.belrelia.sdk.ui.content.auth.signin.password

import android.os.Bundle
import android.view.View
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.content.auth.SharedAuthViewModel
import com.belrelia.sdk.ui.content.auth.base.AuthStepFragment
import com.belrelia.sdk.ui.content.auth.signin.SignIn
import com.belrelia.sdk.ui.databinding.AxsAuthForgotPasswordFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Forgot Password page
 */
class ForgotPasswordFragment : AuthStepFragment<AxsAuthForgotPasswordFragmentBinding>() {

    /**
     * Created for this fragment alone, while authModel below comes from Koin's sharedViewModel, so
     * it is shared with the host activity and the other auth steps.
     */
    private val model : ForgotPasswordViewModel by viewModel()
    private val authModel : SharedAuthViewModel by sharedViewModel()

    init {
        configureFragment { }
    }

    override val authStepViewModel get() = model

    override fun bind(view: View): AxsAuthForgotPasswordFragmentBinding = AxsAuthForgotPasswordFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This only starts the request; its result comes back through model.loader further down.
        binding.axsForgotPasswordResetBtn.setOnClickListener { model.resetPassword() }

        // Bind email input; error code 1 shows the email error message
        model.email.bind(viewLifecycleOwner, binding.axsForgotPasswordEmail) {
            if(it == 1) getString(com.belrelia.sdk.ui.R.string.axs_forgot_password_email_error) else null
        }

        // Enable/disable reset button according to the input form ready status
        model.inputForm.ready.observe(viewLifecycleOwner) {
            binding.axsForgotPasswordResetBtn.isEnabled = it
        }

        // Observe data state
        model.loader.observeLater(viewLifecycleOwner) { state ->
            binding.axsForgotPasswordBanner.hide()

            // Communicate loading state with UI
            binding.apply {
                axsForgotPasswordTouchBlocker.makeVisibleOrGone(state.isLoading)
                axsForgotPasswordProgress.makeVisibleOrGone(state.isLoading)
                axsForgotPasswordResetBtn.makeVisibleOrGone(!state.isLoading)
                // The early return keeps the banner and navigation logic from running on a loading
                // state, so a pending request leaves the hidden banner hidden.
                if(state.isLoading) {
                    binding.axsForgotPasswordEmail.let {
                        it.hideKeyboard()
                        it.clearFocus()
                    }
                    return@observeLater
                }
            }

            // IP block: nothing is shown here
            (state.data?.error?.e as? AXSApiError)?.let {
                if(it.ipBlocked) {
                    return@observeLater
                }
            }

            // A null data counts as failure, so it falls through to the banner with the generic
            // error text.
            if(state.data?.success == true) {
                // The notification goes to the shared model before leaving, because this
                // fragment's own model does not outlive it.
                authModel.notify(SignIn.Notification.ResetPasswordSent)
                navigateUp()
            } else {
                // reset() clears the banner's earlier setup before the icon and message are
                // applied; the generic string is used when the error has no message.
                binding.axsForgotPasswordBanner
                    .reset()
                    .icon(com.belrelia.sdk.ui.R.drawable.axs_ic_toolbar_close)
                    .message(AXSBanner.Type.Warning, state.data?.error?.message ?: getString(com.belrelia.sdk.ui.R.string.axs_forgot_password_error))
                    .show()
            }
        }
    }
}
