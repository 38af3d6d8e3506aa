package com.belrelia.sdk.models

/**
 * A Flash Seats account linked to the signed-in user, one for each region.
 */
data class AXSFlashUser(
    val memberId: Long,
    val firstName: String,
    val regionId: String,
    val region: AXSRegionData
)
