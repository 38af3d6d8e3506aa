/*
 * Shows a screen where the user enters a verification code sent to a phone number and reports the
 * outcome to the screen that opened it. The phone and country code from the navigation arguments
 * go to the view model, and the buttons call its sendCode and verifyCode. Observers of the sending
 * and verification states swap the progress indicator and the resend button, and show or hide the
 * warning banner. A verified code publishes success and the OTP cookie under KEY_RESULT. Closing
 * or going back publishes success false instead. In both cases the result is set before navigating
 * away.
 */
package com.belrelia.sdk.ui.content.account.info.phone.code

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.databinding.AxsAccountPhoneCodeVerificationFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import com.google.i18n.phonenumbers.PhoneNumberUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PhoneCodeVerificationFragment : BaseFragment<AxsAccountPhoneCodeVerificationFragmentBinding>() {

    companion object {
        /**
         * Result key and bundle keys read by whoever listens for this fragment's result.
         */
        const val KEY_RESULT = "com.belrelia.sdk.account.phone.code"
        const val KEY_SUCCESS = "com.belrelia.sdk.account.phone.code.verified"
        const val KEY_OTP_COOKIE = "com.belrelia.sdk.account.phone.code.verified.cookie"
    }

    private val args by navArgs<PhoneCodeVerificationFragmentArgs>()

    /**
     * Created lazily on first use, so navArgs must already hold the phone and country code when
     * the model is first touched.
     */
    private val model by viewModel<PhoneCodeVerificationViewModel> {
        parametersOf(args.phone, args.countryCode)
    }

    init {
        configureFragment {
            setLayout(R.layout.axs_account_phone_code_verification_fragment)
            setToolbarVisible(false)
            setBotBarVisible(false)
        }
    }

    override fun bind(view: View): AxsAccountPhoneCodeVerificationFragmentBinding {
        return AxsAccountPhoneCodeVerificationFragmentBinding.bind(view)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.axsAccountPhoneCodeCloseBtn.setOnClickListener {
            onBackPressed()
        }
        binding.axsAccountPhoneResendCode.setOnClickListener {
            model.sendCode()
        }
        binding.axsAccountPhoneCodeContinue.setOnClickListener {
            model.verifyCode()
        }

        // Maps the numeric calling code to a region, e.g. 1 gives "US", so the number is formatted
        // in that region's local style.
        val regionCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(args.countryCode)
        binding.axsAccountPhoneMessage.text = getString(
            R.string.axs_account_phone_code_verification_message,
            PhoneNumberUtils.formatNumber(args.phone, regionCode)
        )

        // Presets the banner with a generic message and a close icon that hides it; it is not
        // shown yet.
        binding.axsAccountPhoneCodeBanner.reset()
            .message(AXSBanner.Type.Warning, R.string.axs_app_unknown_error_action_close)
            .icon(R.drawable.axs_ic_close) { it.hide() }

        model.code.bind(viewLifecycleOwner, binding.axsAccountPhoneCodeInput)
        // Continue stays disabled until the model reports its data as ready.
        model.dataReady.observe(viewLifecycleOwner) {
            binding.axsAccountPhoneCodeContinue.isEnabled = it
        }
        model.codeSendingStatus.observe(viewLifecycleOwner) { status ->
            binding.axsAccountPhoneCodeProgress.makeVisibleOrInvisible(status.isLoading)
            binding.axsAccountPhoneResendCode.makeVisibleOrInvisible(!status.isLoading)

            // Shows the banner only for a present but unsuccessful response, preferring the
            // server's message over the local fallback; null data or a success hides it.
            if (status.data?.apiResponse != null && !status.data?.apiResponse!!.success) {
                binding.axsAccountPhoneCodeBanner
                    .reset()
                    .message(AXSBanner.Type.Warning, status.data?.apiResponse?.error?.message
                        ?: getString(R.string.axs_account_phone_code_verification_error))
                    .icon(R.drawable.axs_ic_close)
                    .show()
            } else {
                binding.axsAccountPhoneCodeBanner.hide()
            }

        }
        model.codeVerificationState.observe(viewLifecycleOwner) { status ->
            binding.axsAccountPhoneCodeProgress.makeVisibleOrInvisible(status.isLoading)
            binding.axsAccountPhoneResendCode.makeVisibleOrInvisible(!status.isLoading)
            // While a verification is in flight, the banner and screen stay as they are; results
            // are handled only once loading ends.
            if (status.isLoading) return@observe

            when (val data = status.data) {
                is PhoneCodeVerificationViewModel.CodeVerificationResult.IncorrectOtpError -> {
                    showError(getString(R.string.axs_account_phone_code_verification_error))
                }
                is PhoneCodeVerificationViewModel.CodeVerificationResult.Error -> {
                    showError(getString(R.string.axs_app_unknown_error_action_close))
                }
                // Idle is the resting state, so nothing changes on screen.
                PhoneCodeVerificationViewModel.CodeVerificationResult.Idle -> {
                    // nothing
                }
                is PhoneCodeVerificationViewModel.CodeVerificationResult.Verified -> {
                    // Set before navigating up so the previous destination's result listener
                    // receives the success flag and cookie.
                    setFragmentResult(
                        KEY_RESULT,
                        bundleOf(
                            KEY_SUCCESS to true,
                            KEY_OTP_COOKIE to data.otpCookie
                        )
                    )
                    navController.navigateUp()
                }
            }
        }
    }

    private fun showError(msg: String) {
        binding.axsAccountPhoneCodeBanner
            .reset()
            .message(AXSBanner.Type.Warning, msg)
            .icon(R.drawable.axs_ic_close)
            .show()
    }

    /**
     * Reports failure so the caller can tell a dismissal from a verification, then returns true to
     * mark the back press handled.
     */
    override fun onBackPressed(): Boolean {
        setFragmentResult(
            KEY_RESULT,
            bundleOf(KEY_SUCCESS to false)
        )
        navigateUp()
        return true
    }

    /**
     * The home action is treated exactly like back, so it reports the same failure result.
     */
    override fun onHomePressed(): Boolean {
        return onBackPressed()
    }
}
