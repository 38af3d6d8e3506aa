package com.belrelia.sdk.ui.content.account.info.phone.code

import com.belrelia.sdk.api.models.user.auth.AXSRequestVerificationCodeResponse
import com.belrelia.sdk.api.models.user.auth.AXSVerifyOtpError
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.auth.otp.RequestOtp
import com.belrelia.sdk.usecases.user.auth.otp.SubmitVerificationCode
import kotlinx.coroutines.launch

/**
 * The code step of a phone change: a code goes by SMS to the new [phone] as the step opens (and
 * again on [sendCode]); [verifyCode] submits the entered one, whose acceptance completes the
 * change and gives the cookie of the profile save that follows.
 */
class PhoneCodeVerificationViewModel(
    private val phone: String,
    private val countryCode: Int,
    private val requestOtp: RequestOtp,
    private val submitVerificationCode: SubmitVerificationCode,
) : BaseViewModel() {

    /** The answer to the last code request. */
    data class CodeSendingStatus(val apiResponse: UseCase.Result<AXSRequestVerificationCodeResponse>?)

    sealed class CodeVerificationResult {
        object Idle : CodeVerificationResult()
        object IncorrectOtpError : CodeVerificationResult()
        data class Error(val e: Throwable?) : CodeVerificationResult()
        data class Verified(val otpCookie: String?) : CodeVerificationResult()
    }

    private val inputForm = InputForm()
    val code: InputForm.FormItem<String> = inputForm.register("")
        .require { PhoneCodeNotEmptyRule(inputForm)(it) == InputForm.FormItem.VALID }
    val dataReady: AppLiveData<Boolean> = inputForm.ready

    val codeSendingStatus = LoadableLiveData<CodeSendingStatus>(null)
    /** The code check: whether it runs, and its last result (never null, unlike a [LoadableLiveData]'s). */
    data class CodeVerificationStatus(val isLoading: Boolean, val data: CodeVerificationResult)

    val codeVerificationState = AppLiveData(CodeVerificationStatus(false, CodeVerificationResult.Idle))

    init {
        sendCode()
    }

    fun sendCode() = codeSendingStatus.load(scope) {
        CodeSendingStatus(requestOtp(RequestOtp.Request(phone, AXSOtpMode.Sms, countryCode, "", null)))
    }

    fun verifyCode() {
        val entered = code.value
        codeVerificationState.value = CodeVerificationStatus(true, CodeVerificationResult.Idle)
        scope.launch {
            val result = submitVerificationCode(SubmitVerificationCode.Request(entered, AXSOtpType.Protection, null, null, null))
            val e = result.error?.e
            val data = when {
                result.data != null -> CodeVerificationResult.Verified(result.data.verification.accessToken)
                e is AXSVerifyOtpError && e.incorrectCode -> CodeVerificationResult.IncorrectOtpError
                else -> CodeVerificationResult.Error(e)
            }
            codeVerificationState.value = CodeVerificationStatus(false, data)
        }
    }
}
