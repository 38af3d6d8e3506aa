package com.belrelia.sdk.ui.content.auth.otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.api.models.user.auth.AXSRequestVerificationCodeResponse
import com.belrelia.sdk.core.utils.time.TimeProvider
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.otp.verification.PhoneNumber
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.auth.otp.RequestOtp

/**
 * A one-time password sent to [phoneNumber] by [mode]: a new code can be asked for while the
 * server allows resends, [RESEND_DELAY_MS] after the last one.
 */
abstract class OtpBaseViewModel(
    codeResendsCount: Int,
    val token: AXSAccessToken?,
    loginHash: String?,
    private val phoneId: String,
    private val requestOtp: RequestOtp,
    private val timeProvider: TimeProvider,
) : ViewModel() {

    abstract val mode: AXSOtpMode
    abstract val phoneNumber: PhoneNumber

    private var resendsLeft = codeResendsCount
    private var lastAttemptMs = 0L

    /** Whether a new code can be asked for now. */
    val canResend = AppLiveData(false)

    val codeRequest = LoadableLiveData<UseCase.Result<AXSRequestVerificationCodeResponse>>(null)

    /** Notes a sent code: the resends the server still allows, and when it went out. */
    protected fun saveLastAttemptData(codeResendsCount: Int) {
        resendsLeft = codeResendsCount
        lastAttemptMs = now()
        updateCanResend()
    }

    fun updateCanResend() {
        canResend.value = resendsLeft > 0 && now() - lastAttemptMs >= RESEND_DELAY_MS
    }

    fun resendCode() {
        updateCanResend()
        if (canResend.value != true) return
        codeRequest.load(viewModelScope) {
            requestOtp(RequestOtp.Request(phoneNumber.number, mode, phoneNumber.countryCode, phoneId, token)).also { result ->
                result.data?.let { saveLastAttemptData(it.codeResendsCount) }
            }
        }
    }

    private fun now() = timeProvider.getCurrentTime().date?.time ?: 0L

    companion object {
        const val RESEND_DELAY_MS = 30_000L
    }
}
