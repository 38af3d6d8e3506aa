/*
 * Gives the email verification screen its way back to the account screen by forwarding to the
 * shared AxsMyAccountDirections action, with the notification defaulting to
 * AXSAccountNotification.None.
 */
package com.belrelia.sdk.ui.content.account.info.phone.email

import androidx.navigation.NavDirections

import com.belrelia.sdk.ui.AxsMyAccountDirections
import com.belrelia.sdk.ui.content.account.AXSAccountNotification

class EmailVerificationFragmentDirections private constructor() {
    companion object {
        fun actionAxsGlobalBackToMyAccount(notification: AXSAccountNotification = AXSAccountNotification.None): NavDirections =
                AxsMyAccountDirections.actionAxsGlobalBackToMyAccount(notification)
    }
}
