package com.belrelia.sdk.models

/**
 * A point on the map, sent to the APIs as lat and long.
 */
data class AXSLocation(
    val latitude: Double,
    val longitude: Double
)
