package com.belrelia.sdk.repositories.impl.user.tickets

import com.google.gson.annotations.SerializedName

/**
 * Request payload
 */
data class ShareETicketPayload(
    @SerializedName("seats")
    val tickets: List<TicketsPostParam>,

    @SerializedName("recipient")
    val receivingCustomer: RecipientData,

    val eventCode: String?,
    val itemNumber: String?,

    val system: String
)
