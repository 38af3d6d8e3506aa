package com.belrelia.sdk.usecases.user.auth

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.common.SignOutTracker
import com.belrelia.sdk.usecases.base.SyncUseCase

/**
 * Forgets the signed-in user (and, with [Request.clearSession], the one-time-password session)
 * and tells the sign-out tracker.
 */
class SignOut(
    private val cache: CacheManager,
    private val tracker: SignOutTracker
) : SyncUseCase<SignOut.Request, Unit>() {

    class Request(val clearSession: Boolean = true)

    override fun execute(request: Request): Result<Unit> {
        cache.clearUserCache(request.clearSession)
        tracker.onSignedOut()
        return Result(Unit)
    }
}
