/*
 * Builds navigation directions for the sell-tickets screen. Each factory wraps one action ID from
 * the navigation graph in an ActionOnlyNavDirections, which carries no arguments.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belrelia.sdk.ui.R

/**
 * The private constructor prevents instances, so callers use only the companion factories.
 */
class SellTicketsFragmentDirections private constructor() {
    companion object {
        fun actionAxsSellTicketsToPriceRangeExplanation(): NavDirections = ActionOnlyNavDirections(R.id.action_axs_sell_tickets_to_price_range_explanation)

        fun actionAxsSellTicketsToPreviewListing(): NavDirections = ActionOnlyNavDirections(R.id.action_axs_sell_tickets_to_preview_listing)

        /**
         * The converted variants point to action IDs that are separate from their unconverted
         * counterparts.
         */
        fun actionAxsSellTicketsConvertedToPreviewListing(): NavDirections = ActionOnlyNavDirections(R.id.action_axs_sell_tickets_converted_to_preview_listing)

        fun actionAxsSellTicketsToChooseCreditCard(): NavDirections = ActionOnlyNavDirections(R.id.action_axs_sell_tickets_to_choose_credit_card)

        fun actionAxsSellTicketsConvertedToChooseCreditCard(): NavDirections = ActionOnlyNavDirections(R.id.action_axs_sell_tickets_converted_to_choose_credit_card)
    }
}
