/*
 * Receives sign-in and sign-out notifications as a SignInTracker and SignOutTracker and broadcasts
 * them, in registration order, to every registered AuthCallback.
 */
package com.belrelia.sdk.managers.user.auth

import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.models.common.SignInTracker
import com.belrelia.sdk.models.common.SignOutTracker

class AuthMediator : SignInTracker, SignOutTracker {
    private val callbacks = mutableListOf<AuthCallback>()

    fun registerCallback(callback: AuthCallback) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: AuthCallback) {
        callbacks.remove(callback)
    }

    /**
     * The profile is not passed on, so callbacks only learn that a sign-in happened.
     */
    override fun onSignedIn(profile: AXSUserProfile) {
        callbacks.forEach {
            it.onSignedIn()
        }
    }

    override fun onSignedOut() {
        callbacks.forEach {
            it.onSignedOut()
        }
    }
}
