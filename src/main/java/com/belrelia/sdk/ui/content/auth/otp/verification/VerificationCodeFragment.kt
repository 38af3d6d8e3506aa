package com.belrelia.sdk.ui.content.auth.otp.verification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.belrelia.sdk.api.models.user.auth.AXSAuthRequirement
import com.belrelia.sdk.api.models.user.auth.AXSVerificationCodeResponse
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.content.auth.base.AuthFlow
import com.belrelia.sdk.ui.content.auth.base.AuthStepFragment
import com.belrelia.sdk.ui.content.auth.base.AuthStepViewModel
import com.belrelia.sdk.ui.databinding.AxsAuthVerificationCodeFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The one-time-password step of a sign-in: the code that the server sent to the account's phone
 * gives the access token, which clears the requirement. Back returns to the sign-in entry.
 */
internal class VerificationCodeFragment : AuthStepFragment<AxsAuthVerificationCodeFragmentBinding>() {

    /** Clears the one-time-password requirement with the token that the code gave. */
    internal class OtpStepViewModel(authFlow: AuthFlow) : AuthStepViewModel(authFlow) {
        fun codeVerified(accessToken: String?) =
            processAuthResult(authFlow.removeRequirement(AXSAuthRequirement.Otp, accessToken))
    }

    private val step: OtpStepViewModel by viewModel()
    private val model: VerificationCodeViewModel by viewModel {
        val signIn = step.authFlow.signIn
        val phone = signIn?.phone
        parametersOf(
            AXSOtpType.SignIn,
            AXSAccessToken(step.authFlow.tempToken.token),
            AXSOtpMode.Sms,
            PhoneNumberOptions(signIn?.codeResendsCount ?: 0, signIn?.loginHash, phone?.id.orEmpty(),
                phone?.countryCode ?: 0, phone?.number.orEmpty(), signIn?.mfaToken)
        )
    }

    override val authStepViewModel get() = step

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCodeStep(binding, model) { step.codeVerified(it.accessToken) }
    }

    override fun onResume() {
        super.onResume()
        model.updateCanResend()
    }

    override fun onBackPressed(): Boolean {
        navigateBackToAuthStart()
        return true
    }

    override fun onHomePressed() = onBackPressed()
}

/**
 * The code step's views over [model], for the sign-in's step and My Account's: the answer of an
 * accepted code goes to [onVerified]; a refused code or a failed resend shows its error.
 */
internal fun Fragment.bindCodeStep(
    binding: AxsAuthVerificationCodeFragmentBinding,
    model: VerificationCodeViewModel,
    onVerified: (AXSVerificationCodeResponse) -> Unit,
) = with(binding) {
    val showBanner = { type: AXSBanner.Type, message: String ->
        axsVerificationCodeBanner.reset().message(type, message).icon(R.drawable.axs_ic_toolbar_close) { it.hide() }.show()
    }
    axsVerificationCodeMessage.text = getString(R.string.axs_verification_code_message, model.phoneNumber.toString())
    model.verificationCode.bind(viewLifecycleOwner, axsVerificationCodeInput)
    model.dataReady.observe(viewLifecycleOwner) { axsVerificationCodeSubmit.isEnabled = it }
    model.canResend.observe(viewLifecycleOwner) { axsVerificationCodeResend.isEnabled = it }
    axsVerificationCodeSubmit.setOnClickListener { model.submitVerificationCode() }
    axsVerificationCodeResend.setOnClickListener { model.resendCode() }
    model.verificationResult.observe(viewLifecycleOwner) {
        axsVerificationCodeProgress.makeVisibleOrGone(it.isLoading)
        axsVerificationCodeSubmit.makeVisibleOrGone(!it.isLoading)
        val result = it.data ?: return@observe
        if (it.isLoading) return@observe
        result.data?.let { verified -> onVerified(verified.verification) }
            ?: showBanner(AXSBanner.Type.Error, result.error?.message ?: getString(R.string.axs_verification_code_error))
    }
    model.codeRequest.observe(viewLifecycleOwner) {
        val result = it.data ?: return@observe
        if (it.isLoading) return@observe
        if (result.success) showBanner(AXSBanner.Type.Info, getString(R.string.axs_verification_code_sent))
        else showBanner(AXSBanner.Type.Warning, result.error?.message ?: getString(R.string.axs_app_unknown_error_action_close))
    }
}
