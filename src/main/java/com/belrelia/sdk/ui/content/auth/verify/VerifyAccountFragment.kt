/*
 * Runs an auth-flow step where the user can ask for a verification email or move on. The fragment
 * watches two view-model states, loader and emailSendingState. Each state is combined with the
 * other's loading flag to drive one send button and one progress indicator. A finished load is
 * handed to processAuthResult, and email results show an info or warning banner. Close, back and
 * home all drop the Migration requirement and process the flow's answer. Each resume reloads the
 * account.
 */
package com.belrelia.sdk.ui.content.auth.verify

import android.os.Bundle
import android.view.View
import com.belrelia.sdk.api.models.user.auth.AXSAuthRequirement
import com.belrelia.sdk.api.models.user.auth.AXSSignInError
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.content.auth.base.AuthStepFragment
import com.belrelia.sdk.ui.databinding.AxsAuthVerifyAccountFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class VerifyAccountFragment : AuthStepFragment<AxsAuthVerifyAccountFragmentBinding>() {
    private val model: VerifyAccountViewModel by viewModel()

    override val authStepViewModel get() = model

    init {
        configureFragment { }
    }

    override fun bind(view: View) = AxsAuthVerifyAccountFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.loader.observe(viewLifecycleOwner, {
            // Each observer also reads the other source's loading flag, so the button stays hidden
            // while either request runs. For example, if the load has finished but the email is
            // still sending, the spinner stays visible.
            binding.axsVerifyAccountSendEmail.makeVisibleOrInvisible(!it.isLoading && !model.emailSendingState.isLoading)
            binding.axsVerifyAccountProgress.makeVisibleOrInvisible(it.isLoading || model.emailSendingState.isLoading)

            // Only a finished load with non-null data is forwarded, so a null result does nothing.
            if (!it.isLoading && it.data != null) {
                model.processAuthResult(it.data)
            }
        })

        model.emailSendingState.observe(viewLifecycleOwner, {
            binding.axsVerifyAccountSendEmail.makeVisibleOrInvisible(!it.isLoading && !model.loader.isLoading)
            binding.axsVerifyAccountProgress.makeVisibleOrInvisible(it.isLoading || model.loader.isLoading)

            if (!it.isLoading && it.data != null) {
                // True means the email was sent. Any other non-null value falls through to the
                // generic warning banner.
                if (it.data == true) {
                    binding.axsVerifyAccountBanner.reset()
                        .message(
                            AXSBanner.Type.Info,
                            getString(R.string.axs_verify_account_notification_email_sent)
                        )
                        .autoHide()
                        .show()
                } else showError()
            }
        })

        binding.axsVerifyAccountCloseBtn.setOnClickListener {
            continueAuthFlow()
        }

        binding.axsVerifyAccountSendEmail.setOnClickListener {
            model.sendEmail()
        }
    }

    /**
     * The banner is shown in addition to the base class's own error handling.
     */
    override fun showAuthError(error: AXSSignInError?) {
        super.showAuthError(error)
        showError()
    }

    private fun showError() {
        binding.axsVerifyAccountBanner.reset()
            .message(
                AXSBanner.Type.Warning,
                getString(R.string.axs_app_unknown_error_action_close)
            )
            .icon(R.drawable.axs_ic_toolbar_close)
            .show()
    }

    private fun continueAuthFlow() {
        // removeRequirement is called inside the coroutine, and its result goes to the same
        // processAuthResult that handles reloaded data.
        scope.launch(Dispatchers.Main) {
            val result = model.authFlow.removeRequirement(AXSAuthRequirement.Migration)

            model.processAuthResult(result)
        }
    }

    override fun onResume() {
        super.onResume()

        // Because this runs on every resume, coming back to the screen triggers a reload, and that
        // result reaches processAuthResult through the loader observer.
        model.reloadAccount()
    }

    override fun onHomePressed() = onBackPressed()

    /**
     * Back continues the flow the same way the close button does.
     */
    override fun onBackPressed() : Boolean {
        continueAuthFlow()
        return Unit.so(true)
    }
}
