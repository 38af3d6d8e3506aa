package com.belrelia.sdk.ui.content.tickets.details

import androidx.lifecycle.ViewModel
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket.Status
import com.belrelia.sdk.usecases.user.tickets.FindOrderById

/**
 * Picks the details screen of an order of the stored order history by what became of its tickets.
 */
class OrderDetailsViewModel(private val orderId: String, private val findOrderById: FindOrderById) : ViewModel() {

    /**
     * Held tickets (or any in upcoming mode, which shows the tickets of the next event) open the
     * Flash mobile ID or the e-tickets; tickets all listed open the listing; none held, the outbox;
     * some held, the mixed screen. An unknown order or one without tickets has no screen.
     */
    fun getTargetScreen(isUpcomingMode: Boolean): TargetScreen {
        val order = findOrderById(FindOrderById.Request(orderId)).data?.order ?: return TargetScreen.None
        val held = order.tickets.filter { it.status == Status.Available || it.status == Status.Shared }
        val listing = order.tickets.firstNotNullOfOrNull { it.listing }
        return when {
            order.tickets.isEmpty() -> TargetScreen.None
            isUpcomingMode || held.size == order.tickets.size ->
                if (order.system == AXSOrder.System.Flash) TargetScreen.MobileId(order) else TargetScreen.ETicket(order)
            listing != null && order.tickets.all { it.status == Status.Listed } ->
                TargetScreen.ListingDetails(order, listing, order.tickets.filter { it.listing?.id == listing.id }.map { it.id })
            held.isEmpty() -> TargetScreen.Outbox(order)
            else -> TargetScreen.Mixed(order)
        }
    }

    sealed class TargetScreen {
        data class ETicket(val order: AXSOrder) : TargetScreen()
        data class MobileId(val order: AXSOrder) : TargetScreen()
        data class Outbox(val order: AXSOrder) : TargetScreen()
        data class Mixed(val order: AXSOrder) : TargetScreen()
        data class ListingDetails(val order: AXSOrder, val listing: AXSOfferListing, val ticketsIds: List<String>) : TargetScreen()
        object None : TargetScreen()
    }
}
