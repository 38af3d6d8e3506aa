/*
 * Converts the change-phone arguments between a Bundle and a typed value. fromBundle rejects a
 * missing "phone" or "countryCode" and a null "phone". toBundle writes the same two keys, so a
 * round trip gives an equal object.
 */
package com.belrelia.sdk.ui.content.account.info.phone

import android.os.Bundle

import androidx.navigation.NavArgs

/** Arguments for [ChangePhoneNumberFragment]; both are required. */
data class ChangePhoneNumberFragmentArgs(
    val phone: String,
    val countryCode: Int,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangePhoneNumberFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(ChangePhoneNumberFragmentArgs::class.java.classLoader)
            val phone: String
            if (bundle.containsKey("phone")) {
                // A key that is present but holds null is rejected just like a missing key.
                phone = bundle.getString("phone") ?: throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue")
            }
            val countryCode: Int
            // The containsKey check is needed because getInt returns 0 for an absent key, which
            // would otherwise pass silently as a country code of 0.
            if (bundle.containsKey("countryCode")) {
                countryCode = bundle.getInt("countryCode")
            } else {
                throw IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue")
            }
            return ChangePhoneNumberFragmentArgs(phone, countryCode)
        }
    }

    @Suppress("DEPRECATION")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phone", this.phone)
        result.putInt("countryCode", this.countryCode)
        return result
    }
}
