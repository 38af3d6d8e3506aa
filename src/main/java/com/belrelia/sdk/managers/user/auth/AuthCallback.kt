package com.belrelia.sdk.managers.user.auth

/**
 * What a host app registers with [AuthManager] to hear of sign-ins and sign-outs.
 */
interface AuthCallback {
    fun onSignedIn()
    fun onSignedOut()
}
