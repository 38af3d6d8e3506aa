package com.belrelia.sdk.ui.content.tickets.sell.cards

import androidx.lifecycle.ViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData

/** Tells the card list, across the sell flow's screens, which card was just added. */
class CreditCardsSharedViewModel : ViewModel() {
    val cardAddedSettlementId = AppLiveData<String?>(null)

    fun clearNotification() {
        cardAddedSettlementId.value = null
    }
}
