/*
 * Carries the phone number and numeric country code handed to the email verification screen, and
 * converts them to and from an Android Bundle under the keys "phone" and "countryCode"; fromBundle
 * rejects any bundle that toBundle would not produce.
 */
package com.belrelia.sdk.ui.content.account.info.phone.email

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailVerificationFragmentArgs(
        val phone: String,
        val countryCode: Int
) : NavArgs {
    /**
     * Writes exactly the keys fromBundle reads, so a round trip returns an equal instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phone", this.phone)
        result.putInt("countryCode", this.countryCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailVerificationFragmentArgs {
            bundle.classLoader = EmailVerificationFragmentArgs::class.java.classLoader
            val phone : String
            // A missing key and a key holding null fail with different messages, and both throw
            // IllegalArgumentException instead of falling back to a default.
            if (bundle.containsKey("phone")) {
                val value = bundle.getString("phone")
                if (value != null) {
                    phone = value
                } else {
                    throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue")
            }
            val countryCode : Int
            // The presence check matters because getInt would quietly return 0 for an absent key.
            if (bundle.containsKey("countryCode")) {
                countryCode = bundle.getInt("countryCode")
            } else {
                throw IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue")
            }
            return EmailVerificationFragmentArgs(phone, countryCode)
        }
    }
}
