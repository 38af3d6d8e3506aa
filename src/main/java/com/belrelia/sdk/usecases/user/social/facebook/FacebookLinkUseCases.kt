/*
 * Both use cases build a `ProfileUpdateInfo` that holds only `facebookInfo` and pass it to
 * `SaveUserProfile` with the repository's access token. The stored profile is therefore replaced
 * only when the save succeeds. If no profile or token is stored, `SaveUserProfile` returns an
 * empty result.
 */
package com.belrelia.sdk.usecases.user.social.facebook

import com.belrelia.sdk.api.models.user.ProfileUpdateInfo
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.UserRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.profile.SaveUserProfile

/** Links the Facebook account [Request.userId] to the signed-in user's account. */
class ConnectFacebook(private val repository: UserRepository, private val saveUserProfile: SaveUserProfile) :
    AsyncUseCase<ConnectFacebook.Request, SaveUserProfile.Response>() {
    /**
     * For example, user id "123" sends `Social("123", true)`. No `otpCookie` is given, so
     * `SaveUserProfile` sends "".
     */
    override suspend fun execute(request: Request) = saveUserProfile(
        SaveUserProfile.Request(ProfileUpdateInfo(facebookInfo = AXSUserProfile.Social(request.userId, true)), repository.getAccessToken())
    )

    class Request(val userId: String)
}

/** Unlinks the signed-in user's Facebook account. */
class DisconnectFacebook(private val repository: UserRepository, private val saveUserProfile: SaveUserProfile) :
    AsyncUseCase<DisconnectFacebook.Request, SaveUserProfile.Response>() {
    override suspend fun execute(request: Request): UseCase.Result<SaveUserProfile.Response> {
        // This is null when no Facebook account is linked or nobody is signed in; it is still
        // sent, with the linked flag set to false.
        val linked = repository.getProfile()?.facebookInfo?.id
        return saveUserProfile(
            SaveUserProfile.Request(ProfileUpdateInfo(facebookInfo = AXSUserProfile.Social(linked, false)), repository.getAccessToken())
        )
    }

    class Request
}
