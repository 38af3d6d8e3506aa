/*
 * Presents one existing listing within an order: the order is looked up by id once at
 * construction, the tickets whose listing matches listingId are kept, and that listing's dates,
 * price and notes are exposed to the ListingDetailsViewModel base. Fees are reloaded from init,
 * and retract() sends the listing with its order to RetractListing and reports success or an
 * error.
 */
package com.belrelia.sdk.ui.content.tickets.details.listed.review

import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTime
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsViewModel
import com.belrelia.sdk.usecases.locales.GetCurrentRegion
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.selling.GetSellerFees
import com.belrelia.sdk.usecases.user.tickets.selling.RetractListing

class ReviewListingViewModel(
    orderId: String,
    private val listingId: String,
    private val retractListing: RetractListing,
    getSellerFees: GetSellerFees,
    findOrderById: FindOrderById,
    getCurrentRegion: GetCurrentRegion
) : ListingDetailsViewModel(getSellerFees, getCurrentRegion) {

    /**
     * Throws a NullPointerException at construction if the lookup returns no data.
     */
    override val order: AXSOrder =
        findOrderById.invoke(FindOrderById.Request(orderId)).data!!.order

    override val tickets: List<AXSTicket> = getTargetTickets()

    override val ticketsIds: List<String> = tickets.map { it.id }

    /**
     * Initialisers run in declaration order after order is set, so listing can already resolve
     * here.
     */
    override val creationDate: AXSTime = listing.created

    override val expirationDate: AXSTime = listing.expires

    override val pricePerTicket: Float = listing.pricePerTicket

    override val notes: String? = listing.notes

    /**
     * Declared after the property initialisers, so it runs only once every property above is set.
     */
    init {
        reloadFees()
    }

    private fun getTargetTickets(): List<AXSTicket> {
        return order.tickets.filter { it.listing?.id == listingId }
    }

    /**
     * Recomputed on each access; first throws NoSuchElementException if no ticket carries a
     * listing with listingId.
     */
    val listing: AXSOfferListing
        get() = order.tickets.mapNotNull { it.listing }.first { it.id == listingId }

    fun retract() {
        operationProgress.load(scope) {
            val result = retractListing.invoke(RetractListing.Request(listing, order))
            // Any non-null data means success; otherwise the error's cause is passed on only if it
            // is an AXSApiError, else null.
            result.data?.let { OperationResult.Success } ?: OperationResult.Error(
                result.error?.e as? AXSApiError
            )
        }
    }
}
