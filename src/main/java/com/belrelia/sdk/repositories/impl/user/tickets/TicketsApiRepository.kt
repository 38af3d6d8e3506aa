/*
 * Implements TicketsRepository by forwarding each ticket operation to one of its injected
 * collaborators: the tickets API, the listing API, the conversion API, the wallet API or the
 * order-history provider. Most methods return the collaborator's result inside an AXSCall block.
 * Share and transfer differ: they run an inner call and turn its Boolean result into Unit, keeping
 * the inner error and response code. Cached order history lives on the shared CacheManager and is
 * read and written only through the two cache methods, never by getOrderHistory. Scan listening is
 * exposed as an AXSWebSocket instead of an AXSCall.
 */
package com.belrelia.sdk.repositories.impl.user.tickets

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.token.AXSOtpError
import com.belrelia.sdk.api.models.user.tickets.conversion.AXSCheckConversionStatusResponse
import com.belrelia.sdk.api.models.user.tickets.conversion.AXSConvertTicketsResponse
import com.belrelia.sdk.api.models.user.tickets.listing.AXSListingFailedError
import com.belrelia.sdk.api.models.user.tickets.listing.AXSSellerFees
import com.belrelia.sdk.api.models.user.tickets.transfer.AXSTransferError
import com.belrelia.sdk.api.models.user.tickets.trueupgrade.TicketUpgrade
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.networking.AXSWebSocket
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.impl.user.tickets.conversion.TicketsConversionApi
import com.belrelia.sdk.repositories.impl.user.tickets.listing.ListingApi
import com.belrelia.sdk.repositories.impl.user.tickets.wallet.GoogleWalletApi
import com.belrelia.sdk.repositories.user.tickets.OrderHistoryApiProvider
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository

import java.util.Date

/**
 * Keeps no mutable state of its own; the only shared state it touches is the order history held by
 * cacheManager.
 */
internal class TicketsApiRepository(
    private val api: TicketsApi,
    private val listingApi: ListingApi,
    private val orderHistoryApiProvider: OrderHistoryApiProvider,
    private val ticketsConversionApi: TicketsConversionApi,
    private val walletApi: GoogleWalletApi,
    private val cacheManager: CacheManager): TicketsRepository {

    override fun getOrderHistory(userId: String,
                                 date: Date?,
                                 statuses: List<AXSTicket.Status>?,
                                 ignoreCache: Boolean): AXSCall<AXSOrderHistory, AXSAuthorizationApiError?> =
        AXSCall {
            // The provider is asked for its API each time this block runs, so the API used is
            // whatever the provider returns at that moment. ignoreCache is only passed through,
            // and the result is not stored in cacheManager here.
            orderHistoryApiProvider.getOrderHistoryApi().getOrderHistory(userId, date, statuses, ignoreCache)
        }

    /**
     * Returns whatever was last stored on the same CacheManager, such as by
     * savedOrderHistoryIntoCache, so it can be null.
     */
    override fun getCachedOrderHistory(): AXSOrderHistory? = cacheManager.orderHistory

    /**
     * Replaces any previously cached history outright, with no merge.
     */
    override fun savedOrderHistoryIntoCache(orderHistory: AXSOrderHistory) { cacheManager.orderHistory = orderHistory }

    override fun shareETickets(contextId: String,
                               tickets: List<AXSTicket>,
                               order: AXSOrder,
                               recipientFirstName: String,
                               recipientLastName: String,
                               recipientEmail: String,
                               otpCookie: String?): AXSCall<Unit, AXSOtpError?> =
        AXSCall {
            // The inner call is executed synchronously inside the outer block, so only its data is
            // rewritten. Error and response code pass through unchanged: a false result with a
            // response code of 200 yields null data with the same code.
            AXSCall {
                // The argument order differs from this method's parameters, since contextId comes
                // after order here; keep this in mind when changing either signature.
                api.shareETickets(tickets, order, contextId, recipientFirstName, recipientLastName, recipientEmail, otpCookie)
            }
                .execute()
                .let { response ->
                    // A true result becomes Unit, anything else becomes null
                    AXSRequest(response.data?.takeIf { it }?.let { Unit }, response.error, response.responseCode)
                }
        }

    override fun transferFlashTickets(
        tickets: List<AXSTicket>,
        order: AXSOrder,
        recipient: AXSTransferRecipient,
        otpCookie: String?
    ): AXSCall<Unit, AXSTransferError?> =
        AXSCall {
            AXSCall {
                // Precondition: order.memberId must be set, or the non-null assertion throws
                // inside the call block before any request is made.
                api.transferFlashTickets(tickets, order.memberId!!, order.region, recipient, otpCookie)
            }
                .execute()
                .let { response ->
                    // A true result becomes Unit, anything else becomes null
                    AXSRequest(response.data?.takeIf { it }?.let { Unit }, response.error, response.responseCode)
                }
        }

    override fun recallFlashTickets(transferActionIds: List<String>,
                                    order: AXSOrder): AXSCall<Unit, AXSAuthorizationApiError?> =
        AXSCall {
            // Only the order's region is sent along with the action ids; the rest of the order is
            // not used.
            api.recallFlashTickets(transferActionIds, order.region)
        }

    override fun getSellerFees(ticketsIds: List<String>,
                               pricePerTicket: Float,
                               region: AXSRegionData): AXSCall<AXSSellerFees, AXSAuthorizationApiError?> =
        AXSCall {
            listingApi.getSellerFees(ticketsIds, pricePerTicket, region)
        }

    override fun listTicketsForSale(
        pricePerTicket: Float,
        order: AXSOrder,
        tickets: List<String>,
        splitFormat: AXSOfferListing.SplitFormat,
        expirationFormat: AXSOfferListing.ExpirationFormat,
        notes: String?
    ): AXSCall<AXSOfferListing, AXSListingFailedError?> =
        AXSCall {
            // The listing API takes tickets first and expiration before split, the reverse of this
            // method's parameter order.
            listingApi.listTicketsForSale(tickets, pricePerTicket, notes, expirationFormat, splitFormat, order)
        }

    override fun retractListing(listing: AXSOfferListing, order: AXSOrder): AXSCall<Unit, AXSListingFailedError?> =
        AXSCall {
            listingApi.retractListing(listing, order)
        }

    override fun convertTicketsToFlash(
        contextId: String,
        order: AXSOrder,
        tickets: List<AXSTicket>
    ): AXSCall<AXSConvertTicketsResponse, AXSAuthorizationApiError?> =
        AXSCall {
            ticketsConversionApi.convertTickets(contextId, order, tickets)
        }

    override fun checkConversionStatus(
        contextId: String,
        order: AXSOrder,
        tickets: List<AXSTicket>
    ): AXSCall<AXSCheckConversionStatusResponse, AXSAuthorizationApiError?> =
        AXSCall {
            ticketsConversionApi.checkConversionStatus(contextId, order, tickets)
        }

    override fun requestRefund(userId: String, order: AXSOrder): AXSCall<Boolean, AXSAuthorizationApiError?> =
        AXSCall {
            // userId and order are passed in the reverse of this method's order.
            api.requestRefund(order, userId)
        }

    override fun requestDonation(userId: String,
                                 order: AXSOrder,
                                 selectionCharityId: String): AXSCall<Boolean, AXSAuthorizationApiError?> =
        AXSCall {
            // The charity id leads, then order and userId, and the request goes to the
            // donate-refund endpoint.
            api.requestDonateRefund(selectionCharityId, order, userId)
        }

    /**
     * Unlike the other methods, this one is not wrapped in an AXSCall; it returns the API's value
     * directly when called.
     */
    override fun getDonationsUrl(): String = api.getDonationsUrl()

    override fun getWalletPassUri(profile: AXSUserProfile?): AXSCall<String, AXSAuthorizationApiError?> =
        AXSCall {
            // A null profile is passed to the wallet API as is.
            walletApi.getWalletPassUri(profile)
        }

    override fun getTrueUpgradeUrl(
        upgradeOfferId: String,
        contextId: String
    ): AXSCall<TicketUpgrade, AXSAuthorizationApiError?> =
        AXSCall {
            api.getTrueUpgradeUrl(upgradeOfferId, contextId)
        }

    /**
     * The socket is built from a block that calls listenForScan on the tickets API.
     */
    override fun listenForScan(): AXSWebSocket = AXSWebSocket {
        api.listenForScan()
    }
}
