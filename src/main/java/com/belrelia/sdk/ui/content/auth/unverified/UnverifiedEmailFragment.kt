/*
 * Shows a screen that waits for the user's email to be verified and reports the outcome to the
 * caller as a fragment result under KEY_RESULT. On view creation it first posts a not-verified
 * result. It overwrites that with true and navigates up once a loaded account reports a verified
 * email. While the fragment is resumed, a periodic timer asks the view model to reload the
 * verification state. Observers swap labels and show warning banners for send failures and the
 * attempts-reached flag. Back and home presses are always consumed.
 */
package com.belrelia.sdk.ui.content.auth.unverified

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.CoroutineTimer
import com.belrelia.sdk.ui.base.utils.UI
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.databinding.AxsAuthUnverifiedEmailFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

internal class UnverifiedEmailFragment : BaseFragment<AxsAuthUnverifiedEmailFragmentBinding>() {

    companion object {
        /**
         * Passed as both arguments of the polling timer.
         */
        private const val EMAIL_VERIFICATION_PERIOD = 10000L
        const val KEY_RESULT = "com.belrelia.sdk.auth.mfa.email"
        /**
         * Resolves to "com.belrelia.sdk.auth.mfa.email.is_verified", so it always sits under the
         * KEY_RESULT namespace.
         */
        const val KEY_IS_VERIFIED = "$KEY_RESULT.is_verified"
    }

    private val args: UnverifiedEmailFragmentArgs by navArgs()

    /**
     * The view model is built from the token, loginHash and isForDeviceVerification navigation
     * args.
     */
    val model: UnverifiedEmailViewModel by stateViewModel(
        parameters = { parametersOf(args.token, args.loginHash, args.isForDeviceVerification) }
    )

    override fun bind(view: View) = AxsAuthUnverifiedEmailFragmentBinding.bind(view)

    private var shouldDisableBackBtn: Boolean = false
    /**
     * Each timer period reloads the verification state. The timer is started in onResume and
     * restarted on resend.
     */
    private val timer = CoroutineTimer(EMAIL_VERIFICATION_PERIOD, EMAIL_VERIFICATION_PERIOD)
        .onPeriod { model.loadEmailVerificationState() }

    init {
        configureFragment { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Send default result -> not verified
        setFragmentResult(KEY_RESULT, bundleOf(KEY_IS_VERIFIED to false))

        // Observers
        model.accountLoader.observe(viewLifecycleOwner, Observer {
            // Null data or a false flag leaves the default false result in place. A later result
            // under the same key replaces the earlier one.
            if (it.data?.isEmailVerified == true) {
                setFragmentResult(KEY_RESULT, bundleOf(KEY_IS_VERIFIED to true))
                navigateUp()
            }
        })
        // Only an explicit false success shows the error banner. Null data is ignored.
        model.emailSendingLoader.observe(viewLifecycleOwner, Observer { if (it.data?.success == false) showError() })
        model.maxAccountLoadAttemptsReached.observe(viewLifecycleOwner, Observer {
            // True hides the plain label, shows the resumed label and adds a warning banner. False
            // swaps the labels back but does not hide the banner.
            binding.axsUnverifiedEmailPlainLabel.makeVisibleOrGone(!it)
            binding.axsUnverifiedEmailResumedLabel.makeVisibleOrGone(it)
            if (it) {
                binding.axsUnverifiedEmailBanner
                    .reset()
                    .message(AXSBanner.Type.Warning, getString(R.string.axs_unverified_email_banner_polling_stopped))
                    .icon(R.drawable.axs_ic_toolbar_close) { }
                    .show()
            }
        })

        // Actions
        binding.axsUnverifiedEmailResumedButton.setOnClickListener {
            model.continueLoadingEmailVerificationState()
        }
        binding.axsUnverifiedEmailResendEmail.setOnClickListener {
            model.resendEmail()
            // Restarting the timer makes the next poll count from the resend. The send-email
            // button below leaves the timer as it is.
            timer.restart(scope, UI)
        }
        binding.axsUnverifiedEmailSendEmail.setOnClickListener {
            model.resendEmail()
        }
    }

    override fun onResume() {
        super.onResume()

        // Loads once right away, as well as on each timer period.
        model.loadEmailVerificationState()
        timer.start(scope, UI)
    }

    fun showError() {
        binding.axsUnverifiedEmailBanner
            .reset()
            .message(AXSBanner.Type.Warning, getString(R.string.axs_app_unknown_error_action_close))
            .icon(R.drawable.axs_ic_toolbar_close)
            .show()
    }

    override fun onHomePressed(): Boolean {
        // Home goes through the same back handling.
        return onBackPressed()
    }

    override fun onBackPressed(): Boolean {
        return if (shouldDisableBackBtn) {
            true
        } else if (args.signOutOnClose) {
            // Positive navigates up and negative only dismisses the dialog. The press is consumed
            // either way.
            AlertDialog.Builder(context)
                .setTitle(R.string.axs_unverified_email_alert_signout_header)
                .setMessage(R.string.axs_unverified_email_alert_signout_body)
                .setPositiveButton(R.string.axs_unverified_email_alert_signout_btn_positive) { _, _ ->
                    navigateUp()
                }
                .setNegativeButton(
                    R.string.axs_unverified_email_alert_signout_btn_negative
                ) { dialog, _ -> dialog.dismiss() }
                .show()
            true
        } else {
            navigateUp()
            true
        }
    }
}
