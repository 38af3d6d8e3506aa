/*
 * Builds the navigation directions that lead out of the card chooser screen. One action goes to
 * listing details and carries no arguments. The other goes to the add-card screen and passes the
 * order id. The class cannot be constructed, so callers use the companion factories.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belrelia.sdk.ui.R

class ChooseCreditCardFragmentDirections private constructor() {
  private data class ActionAxsChooseCreditCardToAddCreditCard(
    public val orderId: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_axs_choose_credit_card_to_add_credit_card

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key "orderId" is the name the destination must use to read the argument back.
        result.putString("orderId", this.orderId)
        return result
      }
  }

  public companion object {
    public fun actionAxsChooseCreditCardToListingDetails(): NavDirections =
        ActionOnlyNavDirections(R.id.action_axs_choose_credit_card_to_listing_details)

    public fun actionAxsChooseCreditCardToAddCreditCard(orderId: String): NavDirections =
        ActionAxsChooseCreditCardToAddCreditCard(orderId)
  }
}
