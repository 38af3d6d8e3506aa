package com.belrelia.sdk.usecases.user.profile

import com.belrelia.sdk.api.models.user.ProfileUpdateInfo
import com.belrelia.sdk.api.models.user.UserPreferenceResponse
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSResponse
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.UserRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult

/** Fetches the signed-in user's account details and keeps them in the stored profile. */
class ReloadUserProfile(private val repository: UserRepository) :
    AsyncUseCase<ReloadUserProfile.Request, SaveUserProfile.Response>() {
    override suspend fun execute(request: Request): UseCase.Result<SaveUserProfile.Response> {
        val profile = repository.getProfile() ?: return UseCase.Result()
        val token = profile.token ?: return UseCase.Result()
        return storeResult(repository, profile, repository.loadUserProfile(token).executeAsync())
    }

    class Request
}

/** Saves changed account details; the server may ask for a one-time password first. */
class SaveUserProfile(private val repository: UserRepository) :
    AsyncUseCase<SaveUserProfile.Request, SaveUserProfile.Response>() {
    override suspend fun execute(request: Request): UseCase.Result<Response> {
        val profile = repository.getProfile() ?: return UseCase.Result()
        val token = request.accessToken ?: return UseCase.Result()
        val response = repository.saveUserProfile(request.profileInfo, token, request.otpCookie ?: "").executeAsync()
        return storeResult(repository, profile, response)
    }

    class Request(val profileInfo: ProfileUpdateInfo, val accessToken: AXSAccessToken?, val otpCookie: String? = null)

    data class Response(val profile: AXSUserProfile)
}

/** Sends the e-mail that confirms a change of the phone number; its data is the e-mails sent so far. */
class SendChangePhoneNumberEmail(private val repository: UserRepository) :
    AsyncUseCase<SendChangePhoneNumberEmail.Request, Int>() {
    override suspend fun execute(request: Request): UseCase.Result<Int> =
        repository.sendChangePhoneNumberEmail(request.phoneNumber, request.countryCode).toResult { it }

    class Request(val phoneNumber: String, val countryCode: Int)
}

/** The stored [profile] updated with the response's details, or the response's error. */
internal fun storeResult(
    repository: UserRepository,
    profile: AXSUserProfile,
    response: AXSResponse<UserPreferenceResponse?, AXSApiError?>
): UseCase.Result<SaveUserProfile.Response> {
    response.error?.let { return UseCase.Result(error = UseCase.Error(it)) }
    val updated = response.data?.applyTo(profile) ?: return UseCase.Result()
    repository.setProfile(updated)
    return UseCase.Result(SaveUserProfile.Response(updated))
}

/** Whether the link of the phone-change e-mail has been followed. */
class CheckChangePhoneNumberStatus(private val repository: UserRepository) :
    AsyncUseCase<CheckChangePhoneNumberStatus.Request, CheckChangePhoneNumberStatus.Response>() {
    override suspend fun execute(request: Request): UseCase.Result<Response> =
        repository.checkChangePhoneNumberStatus().toResult(::Response)

    class Request

    class Response(val isVerified: Boolean)
}
