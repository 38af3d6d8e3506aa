/*
 * Builds each action from the tickets list as an ArgsNavDirections of an action id and a Bundle.
 * The keys put here must match what the destination screens read from their arguments.
 */
package com.belrelia.sdk.ui.content.tickets

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.belrelia.sdk.ui.R

/**
 * Where the tickets list leads: sign-in, an order's details, a transfer's details, a web page and
 * the fan-account dashboard.
 */
class YourTicketsFragmentDirections private constructor() {
    companion object {
        /**
         * Actions without arguments get the empty Bundle that ArgsNavDirections uses by default.
         */
        fun actionAxsYourTicketsToAuth(): NavDirections = ArgsNavDirections(R.id.action_axs_your_tickets_to_auth)

        fun actionAxsYourTicketsToOrderDetails(orderId: String): NavDirections =
            ArgsNavDirections(R.id.action_axs_your_tickets_to_order_details, bundleOf("orderId" to orderId))

        fun actionAxsYourTicketsToTransferDetails(orderId: String, recipientEmail: String): NavDirections =
            ArgsNavDirections(
                R.id.action_axs_your_tickets_to_transfer_details,
                bundleOf("orderId" to orderId, "recipientEmail" to recipientEmail)
            )

        /**
         * No "appRedirectUrl" is put, so WebPageFragmentArgs.fromBundle reads null for it, and a
         * title left out arrives as "".
         */
        fun actionAxsYourTicketsToWebPage(url: String, title: String = ""): NavDirections =
            ArgsNavDirections(R.id.action_axs_your_tickets_to_web_page, bundleOf("url" to url, "title" to title))

        fun actionAxsYourTicketsToFaDashboard(): NavDirections = ArgsNavDirections(R.id.action_axs_your_tickets_to_fa_dashboard)
    }
}
