/*
 * Builds the navigation actions that lead away from the upcoming-event screen. Each one wraps an
 * action id in ArgsNavDirections, and only the order-details action carries an argument.
 */
package com.belrelia.sdk.ui.content.tickets.upcoming

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.ArgsNavDirections

/**
 * Where the upcoming-event tab leads: sign-in, the next event's order, or the empty screen.
 */
class UpcomingEventFragmentDirections private constructor() {
    companion object {
        fun actionAxsUpcomingEventToAuth(): NavDirections = ArgsNavDirections(R.id.action_axs_upcoming_event_to_auth)

        /**
         * The destination must read the order id back under the same "orderId" key.
         */
        fun actionAxsUpcomingEventToOrderDetails(orderId: String): NavDirections =
            ArgsNavDirections(R.id.action_axs_upcoming_event_to_order_details, bundleOf("orderId" to orderId))

        fun actionAxsUpcomingEventToNoUpcomingEvents(): NavDirections =
            ArgsNavDirections(R.id.action_axs_upcoming_event_to_no_upcoming_events)
    }
}
