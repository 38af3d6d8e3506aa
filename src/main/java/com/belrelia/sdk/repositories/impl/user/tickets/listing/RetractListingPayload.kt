/*
 * JSON body for retracting a listing, carrying only its id.
 */
package com.belrelia.sdk.repositories.impl.user.tickets.listing

data class RetractListingPayload(
    val listingId: String,
)
