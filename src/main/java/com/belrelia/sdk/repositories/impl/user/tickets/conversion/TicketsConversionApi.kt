/*
 * Builds authorized v1 UnifiedAccounts POST requests that start a ticket conversion or check its
 * status. Each method turns the order and tickets into the body through TicketPayloadHelper and
 * sends the region and context id as query values. Success bodies are decoded with Gson, and
 * failures are parsed into AXSAuthorizationApiError. Each request passes through
 * addRequiredParameters and then addAuthorization before it is returned.
 */
package com.belrelia.sdk.repositories.impl.user.tickets.conversion

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.user.tickets.conversion.AXSCheckConversionStatusResponse
import com.belrelia.sdk.api.models.user.tickets.conversion.AXSConvertTicketsResponse
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.belrelia.sdk.repositories.impl.user.tickets.TicketPayloadHelper
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.io.InputStream
import java.io.InputStreamReader

class TicketsConversionApi(apiDelegate: AxsApiDelegate, gson: Gson)
    : AuthorizedApi(apiDelegate, gson) {

    companion object {
        private const val API_VERSION = "v1"
        private const val ENDPOINT_CONVERT_TICKETS = "Conversion"
        private const val ENDPOINT_CHECK_STATUS = "Conversion/status"
        /**
         * Query key for the caller's context id. Both requests put this id in the query, and the
         * status request also repeats it in the body.
         */
        private const val QUERY_CONTEXT_ID = "ContextId"
    }

    /**
     * The region comes from the order itself, while the seat entries come from TicketPayloadHelper
     * combining the order with the given tickets.
     */
    fun convertTickets(contextId: String,
                       order: AXSOrder,
                       tickets: List<AXSTicket>) = AXSRequest(
        url = buildVersionUrl(
            apiType = ApiType.UnifiedAccounts,
            endpoint = ENDPOINT_CONVERT_TICKETS,
            version = API_VERSION
        ),
        method = AXSRequest.Method.POST,
        query = hashMapOf(
            QUERY_REGION to order.region.regionId,
            QUERY_CONTEXT_ID to contextId
        ),
        body = toJson(
            ConvertTicketsPayload(
                tickets = TicketPayloadHelper.buildTicketPostParam(order, tickets)
            )
        ),
        dataConverter = fun(input: InputStream) :AXSConvertTicketsResponse{
            // Reads the response stream directly into AXSConvertTicketsResponse. A malformed body
            // makes Gson throw instead of returning a partial object.
            return gson.fromJson(
                JsonReader(InputStreamReader(input)),
                AXSConvertTicketsResponse::class.java
            )
        },
        errorConverter = { responseBody, code ->
            AXSAuthorizationApiError().apply {
                // The failure body and status code are parsed into the same authorization error
                // type for both endpoints.
                parse(responseBody, code)
            }
        }
    ).let { addAuthorization(addRequiredParameters(it)) }

    /**
     * Works like convertTickets, except for the status endpoint, a payload that also carries
     * contextId, and the response type.
     */
    fun checkConversionStatus(contextId: String,
                              order: AXSOrder,
                              tickets: List<AXSTicket>) = AXSRequest(
        url = buildVersionUrl(
            apiType = ApiType.UnifiedAccounts,
            endpoint = ENDPOINT_CHECK_STATUS,
            version = API_VERSION
        ),
        method = AXSRequest.Method.POST,
        query = hashMapOf(
            QUERY_REGION to order.region.regionId,
            QUERY_CONTEXT_ID to contextId
        ),
        body = toJson(
            ConversionStatusPayload(
                tickets = TicketPayloadHelper.buildTicketPostParam(order, tickets),
                contextId = contextId
            )
        ),
        dataConverter = fun(input: InputStream) :AXSCheckConversionStatusResponse{
            return gson.fromJson(
                JsonReader(InputStreamReader(input)),
                AXSCheckConversionStatusResponse::class.java
            )
        },
        errorConverter = { responseBody, code ->
            AXSAuthorizationApiError().apply {
                parse(responseBody, code)
            }
        }
    ).let { addAuthorization(addRequiredParameters(it)) }
}
