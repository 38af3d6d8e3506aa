/*
 * Exposes a single navigation action that leads from the add-credit-card screen back to the
 * choose-credit-card screen.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards.add

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.belrelia.sdk.ui.R

class AddCreditCardFragmentDirections private constructor() {
    companion object {
        fun actionAxsAddCreditCardBackToChooseCreditCard(): NavDirections =
            ActionOnlyNavDirections(R.id.action_axs_add_credit_card_back_to_choose_credit_card)
    }
}
