/*
 * Base view model for listing-details screens. Subclasses supply the order, the tickets and the
 * listing fields, and this class derives display values from them. Section and row show only when
 * all tickets agree, and seats become a single value or a first-last range. reloadFees sends the
 * price, ticket ids and order region to GetSellerFees and publishes Loaded or Error through
 * sellerFees. operationProgress starts null and resetOperationProgress returns it to null.
 */
package com.belrelia.sdk.ui.content.tickets.details.listed

import com.belrelia.sdk.api.models.user.tickets.listing.AXSSellerFees
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.utils.sameBy
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTime
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.usecases.locales.GetCurrentRegion
import com.belrelia.sdk.usecases.user.tickets.selling.GetSellerFees

abstract class ListingDetailsViewModel(
    private val getSellerFees: GetSellerFees,
    getCurrentRegion: GetCurrentRegion
) : BaseViewModel() {

    companion object {
        // Regions where taxes are not shown for a listing
        private val TAXES_SUPPRESSED_REGIONS: List<AXSRegionData> = listOf(AXSRegionData.UK, AXSRegionData.JP)
    }

    sealed class OperationResult {
        object Success : OperationResult()
        data class Error(val e: AXSApiError? = null) : OperationResult()
    }

    sealed class SellerFees {
        object Idle : SellerFees()
        data class Error(val e: AXSApiError?) : SellerFees()
        data class Loaded(val fees: AXSSellerFees) : SellerFees()
    }

    data class ListingInfo(
        val created: AXSTime,
        val expires: AXSTime,
        val pricePerTicket: Float,
        val notes: String?
    )

    /**
     * A new ListingInfo is built from the abstract properties on every read, so it always reflects
     * the subclass's current values.
     */
    val data: ListingInfo
        get() = ListingInfo(creationDate, expirationDate, pricePerTicket, notes)

    protected abstract val creationDate: AXSTime
    protected abstract val expirationDate: AXSTime
    protected abstract val pricePerTicket: Float
    protected abstract val notes: String?

    abstract val order: AXSOrder

    abstract val tickets: List<AXSTicket>
    abstract val ticketsIds: List<String>

    val section: String?
        get() = if (tickets.sameBy { it.section }) {
            tickets[0].section
        } else {
            null
        }

    val row: String?
        get() = if (tickets.sameBy { it.row }) {
            tickets[0].row
        } else {
            null
        }

    val seats: String
        get() {
            // Seat numbers sort as numbers, so "9" comes before "10". The list must not be empty,
            // because first() throws on an empty list.
            val sortedSeats = tickets.sortedWith(compareBy<AXSTicket>({ it.seat?.toIntOrNull() }, { it.seat }))
            // With seats "10", "9" and "A", "A" has a null numeric key and sorts first, so the
            // order is "A", "9", "10" and the result is "A-10". A single ticket gives its seat, or
            // an empty string if it has none.
            return if (sortedSeats.size > 1) {
                "${sortedSeats.first().seat}-${sortedSeats.last().seat}"
            } else {
                sortedSeats.first().seat.orEmpty()
            }
        }

    /**
     * The region is read once when the view model is created, and construction needs
     * GetCurrentRegion to return data.
     */
    val region = getCurrentRegion(GetCurrentRegion.Request()).data!!.region

    val sellerFees = LoadableLiveData<SellerFees>(SellerFees.Idle)
    val operationProgress = LoadableLiveData<OperationResult?>(null)

    fun reloadFees() {
        sellerFees.load(scope) {
            val feesResult = getSellerFees(
                GetSellerFees.Request(
                    pricePerTicket,
                    ticketsIds,
                    order.region
                )
            )
            val fees = feesResult.data?.fees
            return@load if (fees != null) {
                SellerFees.Loaded(fees)
            } else {
                // The error is kept only when it is an AXSApiError; any other error type becomes
                // null.
                SellerFees.Error(feesResult.error?.e as? AXSApiError)
            }
        }
    }

    fun resetOperationProgress() {
        operationProgress.postValue(null, false)
    }

    /**
     * This checks the order's region, not the current region, so UK and JP orders return false.
     */
    fun taxesSupported(): Boolean = order.region !in TAXES_SUPPRESSED_REGIONS
}
