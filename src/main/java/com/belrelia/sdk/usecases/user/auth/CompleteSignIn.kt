package com.belrelia.sdk.usecases.user.auth

import com.belrelia.sdk.api.models.user.auth.AXSSignInResponse
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.models.common.SignInTracker
import com.belrelia.sdk.usecases.base.SyncUseCase

/**
 * Ends a sign-in whose requirements are all met: stores the user with their access token in the
 * cache (where `AXSSDK.getUser().profile` reads it) and tells the sign-in tracker. Without a user
 * or a token it stores nothing and gives no data.
 */
class CompleteSignIn(
    private val cache: CacheManager,
    private val tracker: SignInTracker
) : SyncUseCase<CompleteSignIn.Request, AXSUserProfile>() {

    class Request(val signIn: AXSSignInResponse, val accessToken: String? = signIn.accessToken)

    override fun execute(request: Request): Result<AXSUserProfile> {
        val token = request.accessToken ?: return Result()
        val profile = request.signIn.user?.copy(token = AXSAccessToken(token)) ?: return Result()
        cache.userProfile = profile
        cache.lastUsedToken = profile.token
        tracker.onSignedIn(profile)
        return Result(profile)
    }
}
