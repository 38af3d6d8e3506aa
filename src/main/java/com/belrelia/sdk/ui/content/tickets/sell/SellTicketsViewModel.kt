package com.belrelia.sdk.ui.content.tickets.sell

import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.details.listed.getCurrencyFormat
import com.belrelia.sdk.usecases.locales.GetCurrentRegion
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.selling.CheckConversionStatus
import com.belrelia.sdk.usecases.user.tickets.selling.ConvertToDigital
import com.belrelia.sdk.usecases.user.tickets.GetContiguousTickets

/**
 * The sell flow's start: which held tickets of the order to sell, at what price and with what
 * options. Orders that are not Flash tickets must be converted to digital tickets first.
 */
class SellTicketsViewModel(
    orderId: String,
    findOrderById: FindOrderById,
    private val getContiguousTickets: GetContiguousTickets,
    private val convertToDigital: ConvertToDigital,
    private val checkConversionStatus: CheckConversionStatus,
    getCurrentRegion: GetCurrentRegion,
    private val sellOrderState: SellOrderState
) : BaseViewModel() {

    companion object {
        const val MIN_PRICE = 1f
        const val MAX_PRICE = 10000f
    }

    enum class Conversion { NotNeeded, Required, Converted }

    /** Where [next] leads, or why it cannot go on. */
    sealed class Step {
        object ChooseCard : Step()
        object Preview : Step()
        object NoTickets : Step()
        object NotContiguous : Step()
        object PriceOutOfRange : Step()
    }

    val order: AXSOrder = findOrderById(FindOrderById.Request(orderId)).data!!.order
    val tickets: List<AXSTicket> = order.tickets.filter { it.status == AXSTicket.Status.Available }
    val priceFormat = getCurrentRegion(GetCurrentRegion.Request()).data!!.region.getCurrencyFormat(order.currencyCode)

    val conversion = LoadableLiveData(if (order.system == AXSOrder.System.Flash) Conversion.NotNeeded else null)
    val conversionStarted = LoadableLiveData<Boolean>(null)

    init {
        if (order.system != AXSOrder.System.Flash) conversion.load(scope) {
            val converted = checkConversionStatus(CheckConversionStatus.Request(order, tickets)).data?.converted == true
            if (converted) Conversion.Converted else Conversion.Required
        }
    }

    /** Whether [other] is the next seat of the same row (seats that are not numbers have none). */
    private fun AXSTicket.isNextTo(other: AXSTicket) = section == other.section && row == other.row &&
        seat?.toIntOrNull()?.let { it + 1 == other.seat?.toIntOrNull() } == true

    /** Starts converting the order's tickets to digital tickets. */
    fun convert() = conversionStarted.load(scope) {
        convertToDigital(ConvertToDigital.Request(order, tickets)).data?.started == true
    }

    /**
     * Checks the choice (some tickets, all neighbouring seats, a price in range) and keeps it for
     * the next screens. Sellers in the US are paid out to a card, so they choose one first.
     */
    fun next(
        ticketIds: List<String>,
        price: Float?,
        splitFormat: AXSOfferListing.SplitFormat,
        expirationFormat: AXSOfferListing.ExpirationFormat,
        message: String?
    ): Step {
        val chosen = tickets.filter { it.id in ticketIds }
        return when {
            chosen.isEmpty() -> Step.NoTickets
            getContiguousTickets(GetContiguousTickets.Request(chosen)).data!!.zipWithNext().any { (a, b) -> !a.isNextTo(b) } -> Step.NotContiguous
            price == null || price < MIN_PRICE || price > MAX_PRICE -> Step.PriceOutOfRange
            else -> {
                sellOrderState.order = order
                sellOrderState.tickets = chosen
                sellOrderState.ticketIds = chosen.map { it.id }
                sellOrderState.options = SellOptions(price, expirationFormat, splitFormat, message?.takeIf { it.isNotBlank() })
                if (order.region == AXSRegionData.US) Step.ChooseCard else Step.Preview
            }
        }
    }
}
