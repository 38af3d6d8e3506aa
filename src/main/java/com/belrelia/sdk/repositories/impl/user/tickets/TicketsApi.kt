/*
 * Builds ticket-related network requests: refunds and donation refunds, e-ticket sharing, Flash
 * ticket transfers and recalls, an upgrade offer lookup, a WebSocket request for scan events and a
 * donation form URL. Request methods assemble a payload, serialize it with toJson and return an
 * AXSRequest whose dataConverter parses the response stream and whose errorConverter hands the
 * body and status code to parseError; these methods only build requests and do not send them. Most
 * requests pass through addRequiredParameters and then addAuthorization, and share and transfer
 * are finally wrapped by protectWithOtp with the caller's OTP cookie. The HTTP client bounds each
 * call by one overall timeout.
 */
package com.belrelia.sdk.repositories.impl.user.tickets

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.token.AXSOtpError
import com.belrelia.sdk.api.models.user.tickets.transfer.AXSTransferError
import com.belrelia.sdk.api.models.user.tickets.trueupgrade.TicketUpgrade
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.networking.AXSWebSocket
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import okhttp3.OkHttpClient
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/**
 * Extends AuthorizedApi, whose apiDelegate, gson and request wrappers are used by every builder
 * below.
 */
internal class TicketsApi(apiDelegate: AxsApiDelegate, gson: Gson) : AuthorizedApi(apiDelegate, gson) {

    /**
     * Starts from the parent's client settings and then overrides the timeouts.
     */
    override fun configureClient(builder: OkHttpClient.Builder): OkHttpClient.Builder =
        super.configureClient(builder).apply {
            // No per-phase timeouts; only the overall call timeout applies
            connectTimeout(0, TimeUnit.SECONDS)
            writeTimeout(0, TimeUnit.SECONDS)
            readTimeout(0, TimeUnit.SECONDS)
            // A positive transferTimeout wins, otherwise the fallback applies: transferTimeout 30
            // gives a 30-second call limit, while 0 or a negative value gives 60 seconds.
            callTimeout((apiDelegate.transferTimeout.takeIf { it > 0 } ?: TIMEOUT_CHANGE_TICKET_STATUS), TimeUnit.SECONDS)
        }

    /**
     * The token goes in the query map and is null when the delegate holds no user access token.
     */
    fun listenForScan(): AXSWebSocket.Request =
        AXSWebSocket.Request(
            buildUrl(ApiType.UnifiedSockets, ENDPOINT_LISTEN_FOR_SCAN),
            mapOf(QUERY_ACCESS_TOKEN to apiDelegate.userAccessToken?.accessToken)
        )

    fun requestRefund(
        order: AXSOrder,
        userId: String
    ): AXSRequest<Boolean, AXSAuthorizationApiError> {
        // orderId is shaped per system: Veritix sends the single order number, Flash sends the
        // tickets' primary order ids.
        val postParams = when (order.system) {
            AXSOrder.System.Veritix -> RequestRefundPayload(
                contextId = order.contextId,
                regionId = order.region.regionId,
                orderId = order.orderNumber
            )
            AXSOrder.System.Flash -> RequestRefundPayload(
                contextId = order.contextId,
                regionId = order.region.regionId,
                orderId = order.tickets.mapNotNull { it.primaryOrderId }.distinct()
            )
            else -> null
        }
        // For any other system postParams is null and the request is built with no body.
        return createRefundRequest(userId, postParams)
    }

    fun requestDonateRefund(
        selectedDonateId: String,
        order: AXSOrder,
        userId: String
    ): AXSRequest<Boolean, AXSAuthorizationApiError> {
        // Same per-system selection as requestRefund, with the chosen donation id added to the
        // payload.
        val postParams = when (order.system) {
            AXSOrder.System.Veritix -> RequestDonatePayload(
                contextId = order.contextId,
                regionId = order.region.regionId,
                orderId = order.orderNumber,
                selectedDonateId = selectedDonateId
            )
            AXSOrder.System.Flash -> RequestDonatePayload(
                contextId = order.contextId,
                regionId = order.region.regionId,
                orderId = order.tickets.mapNotNull { it.primaryOrderId }.distinct(),
                selectedDonateId = selectedDonateId
            )
            else -> null
        }
        // Uses the same endpoint and response handling as a plain refund; only the payload
        // differs.
        return createRefundRequest(userId, postParams)
    }

    /**
     * Shared by both refund methods; userId is passed after the version and goes with the
     * endpoint's %s placeholder.
     */
    private fun createRefundRequest(userId: String, postParams: Any?): AXSRequest<Boolean, AXSAuthorizationApiError> {
        return AXSRequest<Boolean, AXSAuthorizationApiError>(
            url = buildVersionUrl(
                apiType = ApiType.Unified,
                endpoint = ENDPOINT_REQUEST_REFUND,
                version = API_REFUND_VERSION,
                userId
            ),
            method = AXSRequest.Method.POST,
            body = postParams?.let { toJson(it) },
            dataConverter = { inputStream ->
                gson.fromJson<RequestRefundResult>(JsonReader(InputStreamReader(inputStream)), RequestRefundResult::class.java).success
            },
            errorConverter = { body, code ->
                parseError(body, code)
            }
        ).let { addAuthorization(addRequiredParameters(it)) }
    }

    /**
     * The tickets list must not be empty, since first() throws on an empty list.
     */
    fun shareETickets(
        tickets: List<AXSTicket>,
        order: AXSOrder,
        contextId: String,
        recipientFirstName: String,
        recipientLastName: String,
        recipientEmail: String,
        otpCookie: String?
    ): AXSRequest<Boolean, AXSOtpError> {
        // Only the first ticket's number is sent, as a string or null.
        val payload = ShareETicketPayload(
            TicketPayloadHelper.buildTicketPostParam(order, tickets),
            RecipientData(recipientFirstName, recipientLastName, recipientEmail),
            order.eventCode,
            tickets.first().number?.toString(),
            order.rawSystem
        )

        return AXSRequest<Boolean, AXSOtpError>(
            url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_SHARE, ACCOUNTS_API_VERSION),
            query = hashMapOf(
                QUERY_REGION to order.region.regionId,
                QUERY_CONTEXT_ID to contextId,
            ),
            body = toJson(payload),
            method = AXSRequest.Method.POST,
            dataConverter = { inputStream ->
                gson.fromJson<TransferResult>(JsonReader(InputStreamReader(inputStream)), TransferResult::class.java).success
            },
            errorConverter = { body, code ->
                parseError(body, code)
            }
        ).let { protectWithOtp(addAuthorization(addRequiredParameters(it)), otpCookie) }
    }

    fun transferFlashTickets(
        tickets: List<AXSTicket>,
        memberId: Long,
        region: AXSRegionData,
        recipient: AXSTransferRecipient,
        otpCookie: String?
    ): AXSRequest<Boolean, AXSTransferError> {

        // recipient firstName, lastName and email must be non-null here, or the !! operators throw
        // a NullPointerException before any request is built.
        val payload = TransferFlashTicketPayload(
            seats = tickets.map { it.id },
            firstName = recipient.firstName!!,
            lastName = recipient.lastName!!,
            email = recipient.email!!,
            message = recipient.message,
            tickets = listOf(TransferFlashTicketPayload.MemberTickets(
                memberId = memberId,
                ticketIds = tickets.map { it.id }
            ))
        )

        return AXSRequest<Boolean, AXSTransferError>(
            url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_TRANSFER, ACCOUNTS_API_VERSION),
            query = hashMapOf(QUERY_REGION_ID to region.regionId),
            body = toJson(payload),
            method = AXSRequest.Method.POST,
            dataConverter = { inputStream ->
                gson.fromJson<TransferResult>(JsonReader(InputStreamReader(inputStream)), TransferResult::class.java).success
            },
            errorConverter = { body, code ->
                parseError(body, code)
            }
        ).let { protectWithOtp(addAuthorization(addRequiredParameters(it)), otpCookie) }
    }

    fun recallFlashTickets(
        transferActionIds: List<String>,
        region: AXSRegionData
    ): AXSRequest<Unit, AXSAuthorizationApiError> {
        // The body is the JSON array of transfer action ids, and the response body is ignored
        // because the result type is Unit.
        return AXSRequest<Unit, AXSAuthorizationApiError>(
            url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_TRANSFER_RECALL, ACCOUNTS_API_VERSION),
            query = hashMapOf(QUERY_REGION_ID to region.regionId),
            body = toJson(transferActionIds),
            method = AXSRequest.Method.POST,
            dataConverter = {},
            errorConverter = { body, code ->
                parseError(body, code)
            }
        ).let { addAuthorization(addRequiredParameters(it)) }
    }

    /**
     * Returns a plain URL string rather than a request, so no parameters or authorization are
     * attached.
     */
    fun getDonationsUrl(): String = buildUrl(ApiType.Web, ENDPOINT_DONATIONS)

    fun getTrueUpgradeUrl(
        upgradeOfferId: String,
        contextId: String
    ): AXSRequest<TicketUpgrade, AXSAuthorizationApiError> {
        // upgradeOfferId goes with the %s in the offer link endpoint, and the whole response is
        // parsed as a TicketUpgrade.
        return AXSRequest<TicketUpgrade, AXSAuthorizationApiError>(
            url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_REQUEST_TRUE_UPGRADE, ACCOUNTS_API_VERSION, upgradeOfferId),
            method = AXSRequest.Method.GET,
            query = hashMapOf(QUERY_CONTEXT_ID to contextId),
            dataConverter = { inputStream ->
                gson.fromJson(JsonReader(InputStreamReader(inputStream)), TicketUpgrade::class.java)
            },
            errorConverter = { body, code ->
                parseError(body, code)
            }
        ).let { addAuthorization(it) }
    }

    companion object {
        /**
         * Endpoints with %s take a path value supplied when the URL is built: the user id for
         * refunds, the offer id for upgrades.
         */
        private const val ENDPOINT_REQUEST_REFUND = "user/%s/veritix/requestRefund"
        /**
         * The locale is fixed inside the path constant.
         */
        private const val ENDPOINT_DONATIONS = "mobile-donate-form?locale=en-US"
        private const val ENDPOINT_TRANSFER = "Transfers"
        private const val ENDPOINT_TRANSFER_RECALL = "Transfers/recall"
        private const val ENDPOINT_SHARE = "Tickets/forward"
        private const val ENDPOINT_LISTEN_FOR_SCAN = "realtime/b2c"
        private const val ENDPOINT_REQUEST_TRUE_UPGRADE = "Offers/%s/link"

        /**
         * Refunds use their own API version, separate from the accounts endpoints.
         */
        private const val API_REFUND_VERSION = "v2"
        private const val ACCOUNTS_API_VERSION = "v1"

        private const val QUERY_REGION_ID = "regionId"
        private const val QUERY_CONTEXT_ID = "ContextId"

        /**
         * Fallback overall call timeout, in seconds, used when transferTimeout is not positive.
         */
        private const val TIMEOUT_CHANGE_TICKET_STATUS = 60L
    }
}
