/*
 * Reads the order id from the "orderId" key. requireNotNull makes a bundle without it throw
 * IllegalArgumentException.
 */
package com.belrelia.sdk.ui.content.tickets.details

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The order whose details screen is picked.
 */
data class OrderDetailsFragmentArgs(val orderId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OrderDetailsFragmentArgs(requireNotNull(bundle.getString("orderId")))
    }
}
