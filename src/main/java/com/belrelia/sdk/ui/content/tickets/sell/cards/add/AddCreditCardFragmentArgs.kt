package com.belrelia.sdk.ui.content.tickets.sell.cards.add

import android.os.Bundle
import androidx.navigation.NavArgs

/** The order whose region and context the card is added for. */
data class AddCreditCardFragmentArgs(val orderId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AddCreditCardFragmentArgs(requireNotNull(bundle.getString("orderId")))
    }
}
