/*
 * Carries the sell screen's order id in a Bundle under the key "orderId"; fromBundle throws when
 * the key is missing.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import android.os.Bundle
import androidx.navigation.NavArgs

/** The order whose tickets are sold. */
data class SellTicketsFragmentArgs(val orderId: String) : NavArgs {
    fun toBundle() = Bundle().apply { putString("orderId", orderId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SellTicketsFragmentArgs(requireNotNull(bundle.getString("orderId")))
    }
}
