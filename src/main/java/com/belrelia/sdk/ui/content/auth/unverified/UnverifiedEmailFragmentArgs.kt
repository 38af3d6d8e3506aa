/*
 * Carries the verification screen's arguments through a Bundle. toBundle and fromBundle use the
 * same four keys, so a key renamed on one side only breaks the round trip.
 */
package com.belrelia.sdk.ui.content.auth.unverified

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of [UnverifiedEmailFragment]: the sign-in's temporary token is required. */
data class UnverifiedEmailFragmentArgs(
    val token: String,
    val loginHash: String? = null,
    val isForDeviceVerification: Boolean = false,
    val signOutOnClose: Boolean = false
) : NavArgs {

    fun toBundle() = Bundle().apply {
        putString("token", token)
        putString("loginHash", loginHash)
        putBoolean("isForDeviceVerification", isForDeviceVerification)
        putBoolean("signOutOnClose", signOutOnClose)
    }

    companion object {
        /**
         * A missing token throws. A missing loginHash reads as null and missing booleans as false,
         * the same as the constructor's defaults.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = UnverifiedEmailFragmentArgs(
            bundle.getString("token") ?: throw IllegalArgumentException("Required argument \"token\" is missing"),
            bundle.getString("loginHash"),
            bundle.getBoolean("isForDeviceVerification"),
            bundle.getBoolean("signOutOnClose")
        )
    }
}
