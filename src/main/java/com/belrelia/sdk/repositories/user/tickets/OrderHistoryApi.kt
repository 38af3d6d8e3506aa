/*
 * Declares the order-history fetch as an AXSRequest rather than an AXSCall.
 */
package com.belrelia.sdk.repositories.user.tickets

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSTicket

import java.util.Date

interface OrderHistoryApi {
    /**
     * Both filters default to null but ignoreCache does not, so a caller that skips the filters
     * must name ignoreCache.
     */
    fun getOrderHistory(
        userId: String,
        dateFilter: Date? = null,
        statuses: List<AXSTicket.Status>? = null,
        ignoreCache: Boolean,
    ): AXSRequest<AXSOrderHistory, AXSAuthorizationApiError>
}
