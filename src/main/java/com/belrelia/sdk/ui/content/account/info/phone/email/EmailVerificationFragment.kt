/*
 * The e-mail step keeps polling the view model while the screen is resumed: onResume checks at
 * once and starts a timer that checks again every CHECK_PERIOD. Three streams drive the view. A
 * finished check that reports verified ends the step with true. The attempt limit swaps the
 * polling message for a button that resumes loading. The resend state drives the progress, the
 * resend group and a banner. Back, home and the close button all hand back false under KEY_RESULT
 * before navigating up.
 */
package com.belrelia.sdk.ui.content.account.info.phone.email

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.CoroutineTimer
import com.belrelia.sdk.ui.base.utils.UI
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.content.account.info.phone.email.EmailVerificationViewModel.ResendEmailResult
import com.belrelia.sdk.ui.databinding.AxsAccountPhoneEmailVerificationFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The e-mail step of a phone change: the link of the e-mail that was sent must be followed; the
 * state is checked every [CHECK_PERIOD] and on each resume, and the outcome goes back under
 * [KEY_RESULT].
 */
class EmailVerificationFragment : BaseFragment<AxsAccountPhoneEmailVerificationFragmentBinding>() {

    companion object {
        /**
         * The result bundle holds one Boolean under KEY_VERIFIED, true only when a finished check
         * found the e-mail verified.
         */
        const val KEY_RESULT = "com.belrelia.sdk.account.phone.email"
        const val KEY_VERIFIED = "$KEY_RESULT.verified"
        /**
         * Milliseconds between two timed checks.
         */
        private const val CHECK_PERIOD = 5000L
    }

    private val args: EmailVerificationFragmentArgs by navArgs()
    /**
     * The view model is built from the phone and country code of the navigation arguments, so both
     * must be passed to this destination.
     */
    private val model: EmailVerificationViewModel by viewModel { parametersOf(args.phone, args.countryCode) }
    /**
     * Each period of the timer runs one e-mail check; the timer is only started in onResume.
     */
    private val timer = CoroutineTimer(CHECK_PERIOD, CHECK_PERIOD).onPeriod { model.checkEmailStatus() }

    init {
        configureFragment {
            setLayout(R.layout.axs_account_phone_email_verification_fragment)
            setToolbarVisible(false)
        }
    }

    override fun bind(view: View) = AxsAccountPhoneEmailVerificationFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.axsAccountPhoneEmailCloseBtn.setOnClickListener { onBackPressed() }
        binding.axsAccountPhoneResendEmail.setOnClickListener { model.resendEmail() }
        binding.axsAccountPhoneEmailResumedButton.setOnClickListener { model.continueLoadingEmailVerificationState() }
        model.emailCheckStatusState.observe(viewLifecycleOwner) {
            binding.axsAccountPhoneEmailResumedLoader.makeVisibleOrGone(it.isLoading)
            // Only a finished check whose data is exactly true ends the step; false or null keeps
            // the screen polling.
            if (!it.isLoading && it.data == true) finish(true)
        }
        // Once the view model stops polling, the polling message is hidden and the group with the
        // resume button is shown; otherwise the reverse.
        model.maxAccountLoadAttemptsReached.observe(viewLifecycleOwner) { stopped ->
            binding.axsAccountPhoneEmailPollingMessage.makeVisibleOrGone(!stopped)
            binding.axsAccountPhoneEmailResumedGroup.makeVisibleOrGone(stopped)
        }
        model.emailResendingState.observe(viewLifecycleOwner) {
            binding.axsAccountPhoneEmailProgress.makeVisibleOrGone(it.isLoading)
            // The resend group is hidden while a resend runs and stays hidden once the maximum is
            // reached.
            binding.axsAccountPhoneEmailResendGroup.makeVisibleOrGone(!it.isLoading && it.data != ResendEmailResult.MaxResendAttemptsReached)
            // No banner for the initial null data or while loading, so only a finished resend
            // shows one.
            val result = it.data ?: return@observe
            if (it.isLoading) return@observe
            val (type, text) = when (result) {
                is ResendEmailResult.Error -> AXSBanner.Type.Warning to (result.e?.message ?: getString(R.string.axs_app_unknown_error_action_close))
                ResendEmailResult.MaxResendAttemptsReached -> AXSBanner.Type.Warning to getString(R.string.axs_account_phone_email_max_resends)
                else -> AXSBanner.Type.Info to getString(R.string.axs_unverified_email_sent)
            }
            // reset clears the previous banner first; its close icon hides it.
            binding.axsAccountPhoneEmailBanner.reset().message(type, text).icon(R.drawable.axs_ic_close) { b -> b.hide() }.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checking on each resume picks up a link followed outside the app without waiting for the
        // timer.
        model.checkEmailStatus()
        timer.start(scope, UI)
    }

    /** Hands the outcome to the phone change and leaves; true, as a handled back press. */
    private fun finish(verified: Boolean): Boolean {
        // The result is set before navigateUp so the destination below receives it.
        setFragmentResult(KEY_RESULT, bundleOf(KEY_VERIFIED to verified))
        navigateUp()
        return true
    }

    /**
     * Leaving reports false; true marks the press as handled.
     */
    override fun onBackPressed() = finish(false)

    override fun onHomePressed() = onBackPressed()
}
