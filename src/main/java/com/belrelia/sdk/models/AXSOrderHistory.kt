package com.belrelia.sdk.models

/**
 * The signed-in user's orders, as cached by [com.belrelia.sdk.cache.CacheManager.orderHistory].
 */
data class AXSOrderHistory(
    val orders: List<AXSOrder>
)
