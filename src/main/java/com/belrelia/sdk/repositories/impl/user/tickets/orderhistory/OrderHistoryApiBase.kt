package com.belrelia.sdk.repositories.impl.user.tickets.orderhistory

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.belrelia.sdk.repositories.user.tickets.OrderHistoryApi
import com.google.gson.Gson
import java.util.Date

/**
 * Fetches the signed-in user's order history from [apiType]'s [endpoint] (the user id fills its
 * %s), with the user's token; the answer is read by the Gson's order-history adapters.
 */
abstract class OrderHistoryApiBase(
    apiDelegate: AxsApiDelegate,
    gson: Gson,
    private val apiType: ApiType,
    private val endpoint: String
) : AuthorizedApi(apiDelegate, gson), OrderHistoryApi {

    override fun getOrderHistory(
        userId: String,
        dateFilter: Date?,
        statuses: List<AXSTicket.Status>?,
        ignoreCache: Boolean
    ): AXSRequest<AXSOrderHistory, AXSAuthorizationApiError> = AXSRequest<AXSOrderHistory, AXSAuthorizationApiError>(
        url = buildUrl(apiType, endpoint, userId),
        method = AXSRequest.Method.GET,
        query = hashMapOf<String, String>().apply {
            dateFilter?.let { put("fromDate", it.time.toString()) }
            statuses?.let { put("statuses", it.joinToString(",")) }
            if (ignoreCache) put("ignoreCache", "true")
        },
        dataConverter = { parseJson<AXSOrderHistory>(it) },
        errorConverter = { body, code -> parseError(body, code) }
    ).let { addAuthorization(addRequiredParameters(it)) }
}

/** The order history of the dotcom (unified) API. */
class OrderHistoryApiDotcom(apiDelegate: AxsApiDelegate, gson: Gson) :
    OrderHistoryApiBase(apiDelegate, gson, ApiType.Unified, "v2/user/%s/orderhistory")

/** The order history of the accounts API, used when the AccountsOrderHistory flag is on. */
class OrderHistoryApiAccounts(apiDelegate: AxsApiDelegate, gson: Gson) :
    OrderHistoryApiBase(apiDelegate, gson, ApiType.UnifiedAccounts, "v1/members/%s/orders")
