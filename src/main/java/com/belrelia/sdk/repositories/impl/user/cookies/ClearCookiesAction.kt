/*
 * Clears all web browsing state: persistent and session cookies, then all WebStorage data.
 */
package com.belrelia.sdk.repositories.impl.user.cookies

import android.webkit.CookieManager
import android.webkit.WebStorage

internal object ClearCookiesAction : (CookieManager) -> Unit {
    override fun invoke(cookieManager: CookieManager) {
        // A null callback means completion is not reported back to the caller.
        cookieManager.removeAllCookies(null)
        cookieManager.removeSessionCookies(null)
        WebStorage.getInstance().deleteAllData()
    }
}
