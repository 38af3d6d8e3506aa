/*
 * Body for a conversion request: the seats to convert, written under the JSON key seatIds.
 */
package com.belrelia.sdk.repositories.impl.user.tickets.conversion

import com.belrelia.sdk.repositories.impl.user.tickets.TicketsPostParam
import com.google.gson.annotations.SerializedName

data class ConvertTicketsPayload(
    @SerializedName("seatIds")
    val tickets: List<TicketsPostParam>
)
