/*
 * Builds the NavDirections used to leave the change-phone screen. The private constructor leaves
 * the companion functions as the only entry point. Each of the two private data classes pairs an
 * action id with a Bundle that uses the "phone" and "countryCode" keys that
 * ChangePhoneNumberFragmentArgs reads and writes. The back-to-account direction is delegated to
 * the shared global action.
 */
package com.belrelia.sdk.ui.content.account.info.phone

import android.os.Bundle

import androidx.navigation.NavDirections

import com.belrelia.sdk.ui.AxsMyAccountDirections
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.account.AXSAccountNotification

internal class ChangePhoneNumberFragmentDirections private constructor() {
    /**
     * Being a data class, two instances with the same phone and country code are equal.
     */
    private data class ActionAxsAccountPhoneChangeToEmail(
        val phone: String,
        val countryCode: Int,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_axs_account_phone_change_to_email

        /**
         * Builds a new Bundle on every access instead of caching one.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("phone", phone)
                putInt("countryCode", countryCode)
            }
    }

    private data class ActionAxsAccountPhoneChangeToPhone(
        val phone: String,
        val countryCode: Int,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_axs_account_phone_change_to_phone

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("phone", phone)
                putInt("countryCode", countryCode)
            }
    }

    companion object {
        /**
         * Defaults to AXSAccountNotification.None when the caller has nothing to report.
         */
        fun actionAxsGlobalBackToMyAccount(notification: AXSAccountNotification = AXSAccountNotification.None): NavDirections {
            return AxsMyAccountDirections.actionAxsGlobalBackToMyAccount(notification)
        }

        fun actionAxsAccountPhoneChangeToEmail(phone: String, countryCode: Int): NavDirections {
            return ActionAxsAccountPhoneChangeToEmail(phone, countryCode)
        }

        fun actionAxsAccountPhoneChangeToPhone(phone: String, countryCode: Int): NavDirections {
            return ActionAxsAccountPhoneChangeToPhone(phone, countryCode)
        }
    }
}
