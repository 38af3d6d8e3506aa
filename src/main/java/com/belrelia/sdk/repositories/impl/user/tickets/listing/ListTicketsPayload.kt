/*
 * Request body for creating a listing; listTicketsForSale fills it and leaves flashSeatsSiteSkinId
 * at its 0 default.
 */
package com.belrelia.sdk.repositories.impl.user.tickets.listing

data class ListTicketsPayload(
    val flashSeatsSiteSkinId: Int = 0,
    val pricePerTicket: String,
    val ticketIds: List<String>,
    val sellerNotes: String?,
    val expirationFormat: Int,
    val splitFormat: Int,
    val minimumSplit: Int = 0,
    val eventDateTimeUtc: String?,
)
