/*
 * Body for a ticket transfer: the recipient's name and email, an optional message, a flat list of
 * ticket ids, and ticket ids grouped by member id.
 */
package com.belrelia.sdk.repositories.impl.user.tickets

import com.google.gson.annotations.SerializedName

data class TransferFlashTicketPayload(
    @SerializedName("ticketIds")
    val seats: List<String>,
    @SerializedName("toFirstName")
    val firstName: String,
    @SerializedName("toLastName")
    val lastName: String,
    @SerializedName("toEmail")
    val email: String,
    val message: String?,
    val tickets: List<MemberTickets>
){
    data class MemberTickets(
        val memberId: Long,
        val ticketIds: List<String>

    )
}
