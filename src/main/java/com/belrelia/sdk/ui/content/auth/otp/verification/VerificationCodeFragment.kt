/*
 * The sign-in's one-time-password step, plus a binder and banner helper that the
 * protected-operation code screen also uses. The fragment builds VerificationCodeViewModel from
 * the sign-in answer held by the AuthFlow. bindCode wires the screen to it and hands back each
 * finished verification. An accepted code's access token goes to OtpStepViewModel.codeVerified,
 * which posts the next AuthFlow.Result for AuthStepFragment to act on. A refused code only shows a
 * banner, so the user stays on the step.
 */
package com.belrelia.sdk.ui.content.auth.otp.verification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.belrelia.sdk.api.models.user.auth.AXSAuthRequirement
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
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.auth.otp.SubmitVerificationCode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The one-time-password step of a sign-in: the code that the server sent to the account's phone
 * gives the access token, which clears the requirement. Back returns to the sign-in entry.
 */
internal class VerificationCodeFragment : AuthStepFragment<AxsAuthVerificationCodeFragmentBinding>() {

    /** Clears the one-time-password requirement with the token that the code gave. */
    internal class OtpStepViewModel(authFlow: AuthFlow) : AuthStepViewModel(authFlow) {
        /**
         * removeRequirement keeps a non-null token and then returns Next for the first requirement
         * left, or completes the sign-in when none is. processAuthResult posts that result to the
         * fragment.
         */
        fun codeVerified(accessToken: String?) =
            processAuthResult(authFlow.removeRequirement(AXSAuthRequirement.Otp, accessToken))
    }

    private val step: OtpStepViewModel by viewModel()
    /**
     * The model is built lazily from the flow's sign-in. With no sign-in, the phone id and number
     * are empty, the country code is 0 and the resend count is 0.
     */
    private val model: VerificationCodeViewModel by viewModel {
        val signIn = step.authFlow.signIn
        val phone = signIn?.phone
        // The parametersOf order is type, token, mode, options, and it must match the positions
        // the view model's definition reads.
        parametersOf(
            AXSOtpType.SignIn,
            AXSAccessToken(step.authFlow.tempToken.token),
            AXSOtpMode.Sms,
            PhoneNumberOptions(signIn?.codeResendsCount ?: 0, signIn?.loginHash, phone?.id.orEmpty(),
                phone?.countryCode ?: 0, phone?.number.orEmpty(), signIn?.mfaToken)
        )
    }

    /**
     * AuthStepFragment observes this view model's results, so navigation to the next step or out
     * of the flow happens there.
     */
    override val authStepViewModel get() = step

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With data present, the token clears the requirement. Without it, the server's message or
        // a default text is shown and the code can be entered again.
        binding.bindCode(this, model) { result ->
            result.data?.let { verified -> step.codeVerified(verified.verification.accessToken) }
                ?: binding.showBanner(AXSBanner.Type.Error, result.error?.message ?: getString(R.string.axs_verification_code_error))
        }
    }

    /**
     * Back restarts the sign-in from its entry instead of returning to a previous step.
     */
    override fun onBackPressed(): Boolean {
        navigateBackToAuthStart()
        return true
    }

    override fun onHomePressed() = onBackPressed()
}

/**
 * Binds the code screen to [model]: the phone, the code field, submit and resend (enabled on each
 * return to the screen once the wait is over, with a banner for the new code or its refusal);
 * [onResult] gets each finished verification.
 */
internal fun AxsAuthVerificationCodeFragmentBinding.bindCode(
    fragment: Fragment,
    model: VerificationCodeViewModel,
    onResult: (UseCase.Result<SubmitVerificationCode.Response>) -> Unit
) {
    val owner = fragment.viewLifecycleOwner
    axsVerificationCodeMessage.text = fragment.getString(R.string.axs_verification_code_message, model.phoneNumber.toString())
    model.verificationCode.bind(owner, axsVerificationCodeInput)
    // Submit follows the code form's readiness; resend follows canResend.
    model.dataReady.observe(owner) { axsVerificationCodeSubmit.isEnabled = it }
    model.canResend.observe(owner) { axsVerificationCodeResend.isEnabled = it }
    axsVerificationCodeSubmit.setOnClickListener { model.submitVerificationCode() }
    axsVerificationCodeResend.setOnClickListener { model.resendCode() }
    model.verificationResult.observe(owner) {
        axsVerificationCodeProgress.makeVisibleOrGone(it.isLoading)
        axsVerificationCodeSubmit.makeVisibleOrGone(!it.isLoading)
        // onResult is called only for a finished verification that has data; while loading,
        // progress replaces the submit button.
        if (!it.isLoading) it.data?.let(onResult)
    }
    model.codeRequest.observe(owner) {
        // As with verification, only a finished request with a result shows a banner: Info on
        // success, Warning otherwise.
        val result = it.data ?: return@observe
        if (it.isLoading) return@observe
        if (result.success) showBanner(AXSBanner.Type.Info, fragment.getString(R.string.axs_verification_code_sent))
        else showBanner(AXSBanner.Type.Warning, result.error?.message ?: fragment.getString(R.string.axs_app_unknown_error_action_close))
    }
    // canResend is only recomputed when asked. Asking on each resume re-enables resend if the wait
    // ran out while the user was away, since nothing else here polls it.
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) model.updateCanResend() })
}

internal fun AxsAuthVerificationCodeFragmentBinding.showBanner(type: AXSBanner.Type, message: String) {
    // reset clears the previous banner before the new message; its close icon hides it.
    axsVerificationCodeBanner.reset().message(type, message).icon(R.drawable.axs_ic_toolbar_close) { it.hide() }.show()
}
