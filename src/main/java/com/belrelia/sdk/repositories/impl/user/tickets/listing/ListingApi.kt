/*
 * Builds authorized requests for the UnifiedAccounts v1 listing endpoints: quoting seller fees,
 * listing tickets for sale and retracting a listing. Each method puts the region id in the query
 * and builds an AXSRequest whose converters turn a success body, or an error string plus status
 * code, into models. The request then goes through addRequiredParameters and finally
 * addAuthorization. Fee quotes travel only in the query, while listing and retracting also send a
 * JSON body built from a payload class.
 */
package com.belrelia.sdk.repositories.impl.user.tickets.listing

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.user.tickets.listing.AXSListingFailedError
import com.belrelia.sdk.api.models.user.tickets.listing.AXSSellerFees
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson
import com.google.gson.stream.JsonReader

import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.TimeZone

class ListingApi(
    apiDelegate: AxsApiDelegate,
    gson: Gson,
) : AuthorizedApi(apiDelegate, gson) {

    /**
     * Gets fees for listing and selling tickets
     */
    fun getSellerFees(ticketsIds: List<String>, pricePerTicket: Float, region: AXSRegionData): AXSRequest<AXSSellerFees, AXSAuthorizationApiError> {
        // The price is formatted by region.formatNumber, unlike the Float.toString used for
        // listing, and the !! throws if that returns null; ids are comma joined, so ["a","b"]
        // becomes "a,b" and an empty list becomes "".
        val query = hashMapOf<String, String>(
            QUERY_PRICE_PER_TICKET to region.formatNumber(pricePerTicket)!!,
            QUERY_TICKET_IDS to ticketsIds.joinToString(","),
            QUERY_REGION_ID to region.regionId
        )

        // Fee failures parse as AXSAuthorizationApiError, not the AXSListingFailedError used by
        // the other two methods.
        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_GET_SELLER_FEES, API_VERSION),
                    method = AXSRequest.Method.GET,
                    query = query,
                    dataConverter = { inputStream ->
                        gson.fromJson(JsonReader(InputStreamReader(inputStream)), AXSSellerFees::class.java)
                    },
                    errorConverter = { errorString: String, code: Int ->
                        AXSAuthorizationApiError().apply { parse(errorString, code) }
                    }
                )
            )
        )
    }

    /**
     * Enum arguments are sent as their code values, and the order supplies both the region id and
     * the event start time.
     */
    fun listTicketsForSale(ticketsIds: List<String>, pricePerTicket: Float, notes: String?, expirationFormat: AXSOfferListing.ExpirationFormat, splitFormat: AXSOfferListing.SplitFormat, order: AXSOrder): AXSRequest<AXSOfferListing, AXSListingFailedError> {
        val query = hashMapOf<String, String>(
            QUERY_REGION_ID to order.region.regionId
        )

        // A fresh SimpleDateFormat per call means no formatter is shared between calls; the 'Z' is
        // a literal, so it is only accurate because the zone is forced to UTC, e.g. 20:30 UTC
        // prints as ...T20:30:00Z.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        // Float.toString gives "25.5" for 25.5f and "25.0" for 25f.
        val payload = ListTicketsPayload(pricePerTicket = pricePerTicket.toString(),
            ticketIds = ticketsIds,
            sellerNotes = notes,
            expirationFormat = expirationFormat.code,
            splitFormat = splitFormat.code,
            minimumSplit = PARAM_MINIMUM_SPLIT,
            eventDateTimeUtc = order.event.startDateUTC.format(dateFormat)
        )

        // The success body becomes the AXSOfferListing whose id retractListing later needs.
        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_LIST_TICKETS, API_VERSION),
                    method = AXSRequest.Method.POST,
                    query = query,
                    body = toJson(payload),
                    dataConverter = { inputStream ->
                        gson.fromJson(JsonReader(InputStreamReader(inputStream)), AXSOfferListing::class.java)
                    },
                    errorConverter = { errorString: String, code: Int ->
                        AXSListingFailedError().apply { parse(errorString, code) }
                    }
                )
            )
        )
    }

    /**
     * The listing id is passed to buildVersionUrl with the %s endpoint pattern and is also sent in
     * the body; the order only supplies the region id.
     */
    fun retractListing(listing: AXSOfferListing, order: AXSOrder): AXSRequest<Unit, AXSListingFailedError> {
        val query = hashMapOf<String, String>(
            QUERY_REGION_ID to order.region.regionId
        )

        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_RETRACT_LISTING, API_VERSION, listing.id),
                    method = AXSRequest.Method.DELETE,
                    query = query,
                    body = toJson(RetractListingPayload(listingId = listing.id)),
                    // The response body carries nothing of interest
                    dataConverter = { },
                    errorConverter = { errorString: String, code: Int ->
                        AXSListingFailedError().apply { parse(errorString, code) }
                    }
                )
            )
        )
    }

    companion object {
        private const val ENDPOINT_GET_SELLER_FEES = "Listing/seller-fee"
        private const val ENDPOINT_LIST_TICKETS = "Listing"
        private const val ENDPOINT_RETRACT_LISTING = "Listing/%s"
        private const val QUERY_PRICE_PER_TICKET = "pricePerTicket"
        private const val QUERY_TICKET_IDS = "ticketIds"
        private const val QUERY_REGION_ID = "regionId"
        private const val API_VERSION = "v1"

        /**
         * Sent as minimumSplit on every new listing, because listTicketsForSale has no argument
         * for it.
         */
        private const val PARAM_MINIMUM_SPLIT = 0
    }
}
