/*
 * Builds the NavDirections for the account details screen. Each factory gives an action id from
 * R.id. The phone number and OTP actions also carry a Bundle of arguments under fixed keys, and
 * the destinations read their arguments by those keys.
 */
package com.belrelia.sdk.ui.content.account.info

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.R

/** The account details screen's actions (axs_my_account graph). */
class AccountInfoFragmentDirections private constructor() {
    private data class ActionAxsAccountInfoToPhoneNumber(val phone: String, val countryCode: Int) : NavDirections {
        override val actionId: Int get() = R.id.action_axs_account_info_to_phone_number
        /**
         * A new Bundle is built from the data class fields each time arguments is read.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putString("phone", phone)
            putInt("countryCode", countryCode)
        }
    }

    private data class ActionAxsAccountInfoToOtp(val type: AXSOtpType) : NavDirections {
        override val actionId: Int get() = R.id.action_axs_account_info_to_otp
        /**
         * putSerializable stores the OTP type as a Serializable, so the destination reads it back
         * with getSerializable under the key "type".
         */
        override val arguments: Bundle get() = Bundle().apply { putSerializable("type", type) }
    }

    companion object {
        fun actionAxsAccountInfoToChangePassword(): NavDirections =
            ActionOnlyNavDirections(R.id.action_axs_account_info_to_change_password)

        fun actionAxsAccountInfoToCreatePassword(): NavDirections =
            ActionOnlyNavDirections(R.id.action_axs_account_info_to_create_password)

        fun actionAxsAccountInfoToPhoneNumber(phone: String, countryCode: Int): NavDirections =
            ActionAxsAccountInfoToPhoneNumber(phone, countryCode)

        fun actionAxsAccountInfoToOtp(type: AXSOtpType): NavDirections = ActionAxsAccountInfoToOtp(type)
    }
}
