/*
 * Builds the preview of a resale listing from the shared SellOrderState, copying its tickets,
 * order and options into fields at construction, and starts loading seller fees and the region's
 * country data on creation. listTicketsForSale then submits the listing through operationProgress
 * and clears the shared state only when the listing succeeds.
 */
package com.belrelia.sdk.ui.content.tickets.details.listed.preview

import com.belrelia.sdk.api.models.locales.CountryData
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.utils.time.TimeProvider
import com.belrelia.sdk.models.AXSCreditCard
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTime
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsViewModel
import com.belrelia.sdk.ui.content.tickets.sell.SellOrderState
import com.belrelia.sdk.usecases.locales.GetCurrentRegion
import com.belrelia.sdk.usecases.locales.GetSupportedLocales
import com.belrelia.sdk.usecases.user.profile.form1099.Is1099FormApplicableForRegion
import com.belrelia.sdk.usecases.user.tickets.selling.GetSellerFees
import com.belrelia.sdk.usecases.user.tickets.selling.ListTicketsForSale

open class PreviewListingViewModel(
    private val listTicketsForSale: ListTicketsForSale,
    private val sellOrderState: SellOrderState,
    private val getSupportedLocales: GetSupportedLocales,
    getSellerFees: GetSellerFees,
    getCurrentRegion: GetCurrentRegion,
    private val timeProvider: TimeProvider,
    is1099FormApplicableForRegion: Is1099FormApplicableForRegion,
) : ListingDetailsViewModel(getSellerFees, getCurrentRegion) {

    /**
     * The !! assertions make construction throw if SellOrderState has not yet been given tickets,
     * ids, an order and options.
     */
    override val tickets: List<AXSTicket> = sellOrderState.tickets!!
    override val ticketsIds: List<String> = sellOrderState.ticketIds!!
    override val order: AXSOrder = sellOrderState.order!!
    val card: AXSCreditCard? = sellOrderState.card

    /**
     * Captured once here, whereas expirationDate is recomputed from the current time on every
     * read.
     */
    override val creationDate: AXSTime = timeProvider.getCurrentTime()

    // Falls back to the UTC start date when the local start date has no date value
    override val expirationDate: AXSTime
        get() = sellOrderState.options!!.expirationFormat.toDate(
            timeProvider.getCurrentTime(),
            order.event.startDate.takeIf { it.date != null } ?: order.event.startDateUTC,
        )

    /**
     * Read once at construction; listTicketsForSale rereads options, so later changes reach the
     * request but not this field.
     */
    override val pricePerTicket: Float = sellOrderState.options!!.pricePerTicket

    override val notes = sellOrderState.options!!.message

    /**
     * Evaluated synchronously in the constructor, unlike fees and legals, which load in the scope.
     */
    val form1099Applicable: Boolean = is1099FormApplicableForRegion(
        Is1099FormApplicableForRegion.Request(sellOrderState.order!!.region),
    ).data.applicable

    val resaleTermsAndConditionsAccepted = AppLiveData(false)
    val countryData = LoadableLiveData<CountryData>(null)

    /**
     * This runs after the property initializers above, so order is already set when reloadLegals
     * reads it.
     */
    init {
        reloadFees()
        reloadLegals()
    }

    private fun reloadLegals() {
        countryData.load(scope) {
            // The lookup is keyed by the region's name, and countryData ends up null if the
            // response or that entry is missing.
            getSupportedLocales(
                GetSupportedLocales.Request(),
            ).data?.countries?.get(order.region.name)
        }
    }

    fun listTicketsForSale() {
        operationProgress.load(scope) {
            val result = listTicketsForSale(
                ListTicketsForSale.Request(
                    sellOrderState.options!!.pricePerTicket,
                    order,
                    sellOrderState.ticketIds!!,
                    sellOrderState.options!!.splitFormat,
                    sellOrderState.options!!.expirationFormat,
                    sellOrderState.options!!.message,
                ),
            )
            if (result.data != null) {
                // Clearing happens only on success, so a failed attempt keeps the state for a
                // retry.
                sellOrderState.clear()
                OperationResult.Success
            } else {
                // The cause is passed on only when it is an AXSApiError; any other failure gives
                // Error(null).
                OperationResult.Error(result.error?.e as? AXSApiError)
            }
        }
    }
}
