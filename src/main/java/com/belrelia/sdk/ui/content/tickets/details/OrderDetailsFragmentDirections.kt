/*
 * Builds the actions from an order's details to each screen OrderDetailsViewModel can pick. Four
 * of them go through order(), which puts only "orderId". The listing review also carries the
 * listing id and the ids of its tickets.
 */
package com.belrelia.sdk.ui.content.tickets.details

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.ArgsNavDirections

/**
 * The details screens an order is routed to, each given the order's id.
 */
class OrderDetailsFragmentDirections private constructor() {
    companion object {
        fun actionAxsOrderDetailsToETickets(orderId: String): NavDirections = order(R.id.action_axs_order_details_to_e_tickets, orderId)

        fun actionAxsOrderDetailsToMobileId(orderId: String): NavDirections = order(R.id.action_axs_order_details_to_mobile_id, orderId)

        fun actionAxsOrderDetailsToOutbox(orderId: String): NavDirections = order(R.id.action_axs_order_details_to_outbox, orderId)

        fun actionAxsOrderDetailsToMixedTickets(orderId: String): NavDirections =
            order(R.id.action_axs_order_details_to_mixed_tickets, orderId)

        /**
         * The ticket ids must be an Array, so the List held by TargetScreen.ListingDetails has to
         * be turned into an array before this call.
         */
        fun actionAxsOrderDetailsToReviewListing(orderId: String, listingId: String, ticketsIds: Array<String>): NavDirections =
            ArgsNavDirections(
                R.id.action_axs_order_details_to_review_listing,
                bundleOf("orderId" to orderId, "listingId" to listingId, "ticketsIds" to ticketsIds)
            )

        /**
         * Shared builder for the destinations that need only the order id, under the same
         * "orderId" key the details screens read.
         */
        private fun order(actionId: Int, orderId: String) = ArgsNavDirections(actionId, bundleOf("orderId" to orderId))
    }
}
