package com.belrelia.sdk.usecases.user.auth

import android.webkit.CookieManager
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.common.SignOutTracker
import com.belrelia.sdk.repositories.impl.user.cookies.ClearCookiesAction
import com.belrelia.sdk.usecases.base.SyncUseCase

/**
 * Forgets the signed-in user (and, with [Request.clearSession], the one-time-password session and
 * the web pages' cookies and storage) and tells the sign-out tracker when someone was signed in.
 */
class SignOut(
    private val cache: CacheManager,
    private val tracker: SignOutTracker
) : SyncUseCase<SignOut.Request, Unit>() {

    class Request(val clearSession: Boolean = true)

    override fun execute(request: Request): Result<Unit> {
        val signedIn = cache.userProfile != null
        cache.clearUserCache(request.clearSession)
        if (request.clearSession) ClearCookiesAction(CookieManager.getInstance())
        if (signedIn) tracker.onSignedOut()
        return Result(Unit)
    }
}
