package com.belrelia.sdk.usecases.user.auth.otp

import com.belrelia.sdk.api.models.user.auth.AXSRequestVerificationCodeResponse
import com.belrelia.sdk.api.models.user.auth.AXSTempToken
import com.belrelia.sdk.api.models.user.auth.AXSVerificationCodeResponse
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.repositories.user.auth.AuthRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.toResult

/**
 * The token a one-time-password call acts with: the sign-in's temporary one, else the signed-in
 * user's.
 */
private fun CacheManager.otpToken(token: AXSAccessToken?) =
    AXSTempToken((token ?: userProfile?.token)?.accessToken.orEmpty())

/**
 * Sends a one-time password to the phone, by SMS or voice.
 */
class RequestOtp(private val repository: AuthRepository, private val cache: CacheManager) :
    AsyncUseCase<RequestOtp.Request, AXSRequestVerificationCodeResponse>() {

    class Request(val phoneNumber: String, val mode: AXSOtpMode, val countryCode: Int, val phoneId: String, val token: AXSAccessToken?)

    override suspend fun execute(request: Request) = with(request) {
        repository.requestOtp(phoneNumber, mode, countryCode, phoneId, cache.otpToken(token)).toResult { it }
    }
}

/**
 * Submits the one-time password that the user received; the answer holds the access token that a
 * sign-in waited for.
 */
class SubmitVerificationCode(private val repository: AuthRepository, private val cache: CacheManager) :
    AsyncUseCase<SubmitVerificationCode.Request, SubmitVerificationCode.Response>() {

    class Request(val code: String, val type: AXSOtpType, val token: AXSAccessToken?, val loginHash: String?, val mfaToken: String?)

    class Response(val verification: AXSVerificationCodeResponse, val loginHash: String?)

    override suspend fun execute(request: Request): Result<Response> = with(request) {
        val response = repository.submitOtpVerificationCode(code, type, mfaToken.orEmpty(), cache.otpToken(token)).executeAsync()
        response.data?.let { Result(Response(it, loginHash)) } ?: Result(error = Error(response.error))
    }
}
