/*
 * Serialized description of one ordered seat; Gson writes each property under its annotated key,
 * and every field except orderNumber may be null.
 */
package com.belrelia.sdk.repositories.impl.user.tickets

import com.google.gson.annotations.SerializedName

data class TicketsPostParam(
    @SerializedName("orderId") val orderNumber: String,
    @SerializedName("eventId") val veritixEventId: String?,
    @SerializedName("eventZoneId") val eventZoneId: String?,
    @SerializedName("seatGroupId") val primarySeatGroupId: String?,
    @SerializedName("seatId") val primarySeatId: String?
)
