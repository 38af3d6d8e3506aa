/*
 * Declares ticket and order operations: an order-history cache, network calls returning AXSCall, a
 * donations URL getter and a scan web socket. Every AXSCall here declares a nullable error type,
 * unlike the other repositories, so a handler must allow a null error. Listing, transfer, sharing,
 * recall and conversion calls take the AXSOrder along with the tickets or ids they act on.
 */
package com.belrelia.sdk.repositories.user.tickets

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.token.AXSOtpError
import com.belrelia.sdk.api.models.user.tickets.conversion.AXSCheckConversionStatusResponse
import com.belrelia.sdk.api.models.user.tickets.conversion.AXSConvertTicketsResponse
import com.belrelia.sdk.api.models.user.tickets.listing.AXSListingFailedError
import com.belrelia.sdk.api.models.user.tickets.listing.AXSSellerFees
import com.belrelia.sdk.api.models.user.tickets.transfer.AXSTransferError
import com.belrelia.sdk.api.models.user.tickets.trueupgrade.TicketUpgrade
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSWebSocket
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.models.AXSUserProfile

import java.util.Date

import kotlin.Unit

interface TicketsRepository {

    /**
     * Returns directly, not through AXSCall. Its counterpart getCachedOrderHistory is nullable, so
     * readers must handle null.
     */
    fun savedOrderHistoryIntoCache(orderHistory: AXSOrderHistory)

    fun getCachedOrderHistory(): AXSOrderHistory?

    fun getOrderHistory(
        userId: String,
        date: Date?,
        statuses: List<AXSTicket.Status>? = null,
        ignoreCache: Boolean = false,
    ): AXSCall<AXSOrderHistory, AXSAuthorizationApiError?>

    fun requestDonation(
        userId: String,
        order: AXSOrder,
        selectionCharityId: String,
    ): AXSCall<Boolean, AXSAuthorizationApiError?>

    fun requestRefund(
        userId: String,
        order: AXSOrder,
    ): AXSCall<Boolean, AXSAuthorizationApiError?>

    fun getSellerFees(
        ticketsIds: List<String>,
        pricePerTicket: Float,
        region: AXSRegionData,
    ): AXSCall<AXSSellerFees, AXSAuthorizationApiError?>

    fun getTrueUpgradeUrl(
        upgradeOfferId: String,
        contextId: String,
    ): AXSCall<TicketUpgrade, AXSAuthorizationApiError?>

    /**
     * The price is per ticket, tickets are passed as id strings, and notes may be null. The error
     * type is shared with retractListing.
     */
    fun listTicketsForSale(
        pricePerTicket: Float,
        order: AXSOrder,
        tickets: List<String>,
        splitFormat: AXSOfferListing.SplitFormat,
        expirationFormat: AXSOfferListing.ExpirationFormat,
        notes: String?,
    ): AXSCall<AXSOfferListing, AXSListingFailedError?>

    fun retractListing(
        listing: AXSOfferListing,
        order: AXSOrder,
    ): AXSCall<Unit, AXSListingFailedError?>

    fun getWalletPassUri(
        profile: AXSUserProfile?,
    ): AXSCall<String, AXSAuthorizationApiError?>

    /**
     * Returns a String directly, with no call or error type.
     */
    fun getDonationsUrl(): String

    /**
     * otpCookie is nullable here, unlike the bank-transfer and profile-save calls, where it is a
     * required String.
     */
    fun transferFlashTickets(
        tickets: List<AXSTicket>,
        order: AXSOrder,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
    ): AXSCall<Unit, AXSTransferError?>

    fun shareETickets(
        contextId: String,
        tickets: List<AXSTicket>,
        order: AXSOrder,
        recipientFirstName: String,
        recipientLastName: String,
        recipientEmail: String,
        otpCookie: String?,
    ): AXSCall<Unit, AXSOtpError?>

    fun recallFlashTickets(
        transferActionIds: List<String>,
        order: AXSOrder,
    ): AXSCall<Unit, AXSAuthorizationApiError?>

    /**
     * Returns a socket directly instead of an AXSCall.
     */
    fun listenForScan(): AXSWebSocket

    /**
     * Takes the same contextId, order and tickets as convertTicketsToFlash.
     */
    fun checkConversionStatus(
        contextId: String,
        order: AXSOrder,
        tickets: List<AXSTicket>,
    ): AXSCall<AXSCheckConversionStatusResponse, AXSAuthorizationApiError?>

    fun convertTicketsToFlash(
        contextId: String,
        order: AXSOrder,
        tickets: List<AXSTicket>,
    ): AXSCall<AXSConvertTicketsResponse, AXSAuthorizationApiError?>
}
