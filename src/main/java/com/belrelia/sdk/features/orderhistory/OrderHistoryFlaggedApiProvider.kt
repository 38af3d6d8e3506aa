/*
 * Picks the order-history API on each call: the accounts implementation when the
 * AccountsOrderHistory flag is active, otherwise the dotcom one. Because the flag is read per
 * call, calls made before FeatureFlagManager.init completes get the dotcom API.
 */
package com.belrelia.sdk.features.orderhistory

import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.repositories.user.tickets.OrderHistoryApi
import com.belrelia.sdk.repositories.user.tickets.OrderHistoryApiProvider

internal class OrderHistoryFlaggedApiProvider(
    private val featureFlagManager: FeatureFlagManager,
    private val dotcomApi: OrderHistoryApi,
    private val accountsApi: OrderHistoryApi
): OrderHistoryApiProvider {
    override fun getOrderHistoryApi(): OrderHistoryApi {
        return if (featureFlagManager.isFeatureEnabled(FeatureFlag.AccountsOrderHistory::class)) {
            accountsApi
        } else {
            dotcomApi
        }
    }
}
