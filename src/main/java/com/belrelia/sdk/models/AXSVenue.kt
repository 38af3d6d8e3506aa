package com.belrelia.sdk.models

/**
 * Where an event takes place.
 */
data class AXSVenue(val id: String? = null, val title: String? = null, val city: String? = null)
