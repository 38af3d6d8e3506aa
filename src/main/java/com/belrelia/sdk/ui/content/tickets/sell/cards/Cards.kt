/*
 * Maps each AXSCreditCard.Type to the string and icon it is shown with. The when is an expression
 * over the enum, so a new type fails to compile until it gets a branch here. The four named brands
 * share the generic card icon, and Unknown has none.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belrelia.sdk.models.AXSCreditCard
import com.belrelia.sdk.ui.R

/** How each card brand is shown. */
object Cards {
    data class CardTypeData(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int?)

    fun getCardTypeData(type: AXSCreditCard.Type) = when (type) {
        AXSCreditCard.Type.Visa -> CardTypeData(R.string.axs_credit_card_visa, R.drawable.axs_ic_credit_card)
        AXSCreditCard.Type.MasterCard -> CardTypeData(R.string.axs_credit_card_mastercard, R.drawable.axs_ic_credit_card)
        AXSCreditCard.Type.Discover -> CardTypeData(R.string.axs_credit_card_discover, R.drawable.axs_ic_credit_card)
        AXSCreditCard.Type.AmericanExpress -> CardTypeData(R.string.axs_credit_card_amex, R.drawable.axs_ic_credit_card)
        AXSCreditCard.Type.Unknown -> CardTypeData(R.string.axs_credit_card_unknown, null)
    }
}
