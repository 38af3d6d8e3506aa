/*
 * Holds the phone and country code passed as navigation arguments and converts them to and from a
 * Bundle. toBundle stores them under the keys "phone" and "countryCode", and fromBundle reads back
 * those same keys. fromBundle throws IllegalArgumentException if either key is missing.
 */
package com.belrelia.sdk.ui.content.account.info.phone.code

import android.os.Bundle
import androidx.navigation.NavArgs

data class PhoneCodeVerificationFragmentArgs(
    val phone: String,
    val countryCode: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phone", this.phone)
        result.putInt("countryCode", this.countryCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhoneCodeVerificationFragmentArgs {
            bundle.classLoader = PhoneCodeVerificationFragmentArgs::class.java.classLoader
            val phone : String
            if (bundle.containsKey("phone")) {
                // A key that is present but holds null is still rejected, because phone is
                // non-null.
                phone = bundle.getString("phone") ?: throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue")
            }
            val countryCode : Int
            if (bundle.containsKey("countryCode")) {
                // countryCode has no default, so its presence is checked before reading.
                countryCode = bundle.getInt("countryCode")
            } else {
                throw IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue")
            }
            return PhoneCodeVerificationFragmentArgs(
                phone = phone,
                countryCode = countryCode
            )
        }
    }
}
