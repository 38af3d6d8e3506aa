package com.belrelia.sdk.models

/**
 * Where an event takes place.
 */
data class AXSVenue(val id: String? = null, val title: String = "", val city: String? = null, val state: String? = null)
