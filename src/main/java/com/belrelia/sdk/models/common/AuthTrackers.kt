package com.belrelia.sdk.models.common

import com.belrelia.sdk.models.AXSUserProfile

/**
 * Told when a user has signed in.
 */
interface SignInTracker {
    fun onSignedIn(profile: AXSUserProfile)
}

/**
 * Told when the user has signed out.
 */
interface SignOutTracker {
    fun onSignedOut()
}
