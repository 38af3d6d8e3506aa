package com.belrelia.sdk.ui.content.tickets.details.listed.review

import android.os.Bundle
import androidx.navigation.NavArgs

/** The listing of an order to review; [ticketsIds] are its tickets when the caller knows them. */
data class ReviewListingFragmentArgs(val orderId: String, val listingId: String, val ticketsIds: Array<String>? = null) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("orderId", orderId)
        putString("listingId", listingId)
        putStringArray("ticketsIds", ticketsIds)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ReviewListingFragmentArgs(
            requireNotNull(bundle.getString("orderId")), requireNotNull(bundle.getString("listingId")), bundle.getStringArray("ticketsIds")
        )
    }
}
