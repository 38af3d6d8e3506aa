/*
 * Loads the user's credit cards for the region of the current sell order. The chosen card is kept
 * in both selectedCard and the shared SellOrderState. Loading starts as soon as the view model is
 * built. reload can take a settlement id, which keeps that card selected and moves it to the front
 * of the list. SellOrderState.order must be set before construction, or reading order throws.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards

import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.models.AXSCreditCard
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.sell.SellOrderState
import com.belrelia.sdk.usecases.user.bank.GetCreditCards

class ChooseCreditCardViewModel(
  private val sellOrderState: SellOrderState,
  private val getCreditCards: GetCreditCards
) : BaseViewModel() {
  val cards =
      LoadableLiveData<CardsState>(CardsState.Idle)
  val selectedCard = AppLiveData<AXSCreditCard?>(null)

  val order: AXSOrder = sellOrderState.order!!

  init {
    reload()
  }

  fun reload(selectedCardSettlementId: String? = null) {
    cards.load(scope) {
      val getCardsResult = getCreditCards(
          GetCreditCards.Request(
              region = order.region
          )
      )

      val cardsList = getCardsResult.data?.cards

      // If either the data or its card list is missing, the result is Error. The error keeps the
      // cause only when it is an AXSApiError; any other cause becomes null.
      if (getCardsResult.data == null || cardsList == null) {
        return@load CardsState.Error(getCardsResult.error?.e as? AXSApiError)
      }

      val resultCards = cardsList
          .toMutableList()
      // The previously selected card is moved to the top of the list
      var activeCard = resultCards.getCardBySettlementId(selectedCardSettlementId)
      if (activeCard != null && resultCards.remove(activeCard)) {
        resultCards.add(0, activeCard)
      }

      // With no id, or no card matching it, the first card is selected. For example, reload() with
      // cards [A, B] selects A. An empty list leaves the selection null.
      if(activeCard == null) {
        activeCard = resultCards.firstOrNull()
      }

      sellOrderState.card = activeCard
      selectedCard.postValue(activeCard)
      return@load CardsState.Loaded(resultCards)
    }
  }

  fun selectCard(card: AXSCreditCard) {
    selectedCard.value = card
    sellOrderState.card = card
  }

  fun isSelected(card: AXSCreditCard): Boolean {
    return selectedCard.value == card
  }

  /**
   * The card id is compared with the settlement id. A null id returns null without scanning the
   * list.
   */
  private fun List<AXSCreditCard>.getCardBySettlementId(settlementId: String?): AXSCreditCard? {
    return if(settlementId != null) {
      this.firstOrNull { it.id == settlementId }
    } else null
  }

  sealed class CardsState {
    object Idle: CardsState()
    data class Loaded(val cards: List<AXSCreditCard>): CardsState()
    data class Error(val e: AXSApiError?): CardsState()
  }
}
