package com.belrelia.sdk.models

/**
 * The identity the SDK publishes and links for this install; cached by [com.belrelia.sdk.cache.CacheManager].
 */
data class AXSIdentity(
    val id: String
)
