/*
 * Backs the screen where the user types a verification code: one required text field, ready only
 * at exactly six characters, drives dataReady. submitVerificationCode sends that code with the OTP
 * type, token, login hash and MFA token to the SubmitVerificationCode use case, and
 * verificationResult publishes the outcome. Resend count, token, login hash, phone id, resend use
 * case and clock all go to OtpBaseViewModel, and saveLastAttemptData runs once at construction.
 */
package com.belrelia.sdk.ui.content.auth.otp.verification

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.core.utils.time.TimeProvider
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.otp.OtpBaseViewModel
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.auth.otp.RequestOtp
import com.belrelia.sdk.usecases.user.auth.otp.SubmitVerificationCode

internal class VerificationCodeViewModel(
    private val type: AXSOtpType,
    token: AXSAccessToken?,
    override val mode: AXSOtpMode,
    val options: PhoneNumberOptions,
    private val submitVerificationCode: SubmitVerificationCode,
    requestOtp: RequestOtp,
    timeProvider: TimeProvider,
) : OtpBaseViewModel(
    options.codeResendsCount,
    token,
    options.loginHash,
    options.phoneId,
    requestOtp,
    timeProvider,
) {
    private val inputForm = InputForm()

    val dataReady: AppLiveData<Boolean> = inputForm.ready
    /**
     * Starts as an empty string, so the form is not ready at first; "12345" fails the check and
     * "123456" passes.
     */
    val verificationCode: InputForm.FormItem<String> =
        inputForm.register("").require { it.length == REQUIRED_CODE_LENGTH }

    /**
     * Stays null until the first submission.
     */
    val verificationResult = LoadableLiveData<UseCase.Result<SubmitVerificationCode.Response>>(null)

    /**
     * Rebuilt from options on every read.
     */
    override val phoneNumber: PhoneNumber
        get() = PhoneNumber(
            options.countryCode,
            options.phoneNumber
        )

    init {
        saveLastAttemptData(options.codeResendsCount)
    }

    fun submitVerificationCode() {
        // Read before load starts, so the request carries the code as it was when submit was
        // called.
        val code = verificationCode.value

        // Given viewModelScope, so the request is tied to this ViewModel's lifetime.
        verificationResult.load(viewModelScope) {
            submitVerificationCode(SubmitVerificationCode.Request(
                code,
                type,
                token,
                options.loginHash,
                options.mfaToken
            ))
        }
    }

    companion object {
        private const val REQUIRED_CODE_LENGTH = 6
    }
}
