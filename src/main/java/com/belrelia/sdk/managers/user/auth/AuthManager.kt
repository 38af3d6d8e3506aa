/*
 * Exposes the authentication use cases as public properties and relays sign-in and sign-out events
 * from an AuthMediator to listeners registered here. Construction registers one forwarding
 * callback with the mediator, so listeners added or removed later take effect on the next event
 * without touching the mediator.
 */
package com.belrelia.sdk.managers.user.auth

import com.belrelia.sdk.usecases.user.auth.SendMigrateEmail
import com.belrelia.sdk.usecases.user.auth.SendResetPasswordEmail
import com.belrelia.sdk.usecases.user.auth.SignIn
import com.belrelia.sdk.usecases.user.auth.SignOut
import com.belrelia.sdk.usecases.user.auth.SignUp
import com.belrelia.sdk.usecases.user.auth.social.SignInWithApple
import com.belrelia.sdk.usecases.user.auth.social.SignInWithBlizzard
import com.belrelia.sdk.usecases.user.auth.social.SignInWithFacebook
import com.belrelia.sdk.usecases.user.auth.social.plusid.CheckPlusIdStatus
import com.belrelia.sdk.usecases.user.auth.social.plusid.FillPlusIdDetails

class AuthManager internal constructor(
    val signIn: SignIn,
    val signUp: SignUp,
    val signInWithFacebook: SignInWithFacebook,
    val signInWithBlizzard: SignInWithBlizzard,
    val signInWithApple: SignInWithApple,
    val sendMigrateEmail: SendMigrateEmail,
    val signOut: SignOut,
    val sendResetPasswordEmail: SendResetPasswordEmail,
    val checkPlusIdStatus: CheckPlusIdStatus,
    val fillPlusIdDetails: FillPlusIdDetails,
    private val authMediator: AuthMediator,
) {

    /**
     * Listeners are notified in registration order; adding the same listener twice makes it fire
     * twice, and unregisterCallback removes only its first entry.
     */
    private val callbacks = mutableListOf<AuthCallback>()

    init {
        authMediator.registerCallback(object : AuthCallback {
            override fun onSignedIn() {
                callbacks.forEach {
                    it.onSignedIn()
                }
            }

            override fun onSignedOut() {
                callbacks.forEach {
                    it.onSignedOut()
                }
            }
        })
    }

    /**
     * Takes effect from the next event onward; no earlier sign-in or sign-out is replayed.
     */
    fun registerCallback(callback: AuthCallback) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: AuthCallback) {
        callbacks.remove(callback)
    }
}
