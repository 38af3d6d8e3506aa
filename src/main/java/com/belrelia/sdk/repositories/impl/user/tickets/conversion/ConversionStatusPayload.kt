/*
 * Body for the status check: the seats under the JSON key seatIds, plus the same context id that
 * is sent as a query value.
 */
package com.belrelia.sdk.repositories.impl.user.tickets.conversion

import com.belrelia.sdk.repositories.impl.user.tickets.TicketsPostParam
import com.google.gson.annotations.SerializedName

data class ConversionStatusPayload(
    @SerializedName("seatIds")
    val tickets: List<TicketsPostParam>,
    @SerializedName("contextId")
    val contextId: String
)
