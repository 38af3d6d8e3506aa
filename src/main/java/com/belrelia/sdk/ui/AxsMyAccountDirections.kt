/*
 * Builds the NavDirections for the My Account graph's global action back to its start. The private
 * data class puts the notification into the arguments Bundle under the key notification as a
 * Serializable. Callers reach it only through the companion factory, which defaults to None.
 */
package com.belrelia.sdk.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.belrelia.sdk.ui.content.account.AXSAccountNotification

/** The My Account graph's global action: back to its start, telling it what to show. */
class AxsMyAccountDirections private constructor() {
    private data class ActionAxsGlobalBackToMyAccount(val notification: AXSAccountNotification) : NavDirections {
        override val actionId: Int get() = R.id.action_axs_global_back_to_my_account
        override val arguments: Bundle get() = Bundle().apply { putSerializable("notification", notification) }
    }

    companion object {
        fun actionAxsGlobalBackToMyAccount(notification: AXSAccountNotification = AXSAccountNotification.None): NavDirections =
            ActionAxsGlobalBackToMyAccount(notification)
    }
}
