package com.belrelia.sdk.api.models.user.tickets.conversion

/**
 * Whether the server started converting the tickets to Flash tickets.
 */
data class AXSConvertTicketsResponse(val success: Boolean)
