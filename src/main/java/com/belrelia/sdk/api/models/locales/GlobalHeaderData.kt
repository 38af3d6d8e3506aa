package com.belrelia.sdk.api.models.locales

/**
 * A locale's global header banner and its interstitial page.
 */
data class GlobalHeaderData(
    val enabled: Boolean,
    val headerText: String?,
    val description: String?,
    val ctaText: String?,
    val ctaUrl: String?,
    val interstitialUrl: String?,
    val interstitialEnabled: Boolean
)
