/*
 * Rewrites the cached order history so that every order has a schedule type, filling in Standard
 * where it is null and keeping any value already set.
 */
package com.belrelia.sdk.migrations.impl

import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.usecases.user.tickets.GetCachedOrderHistory
import com.belrelia.sdk.usecases.user.tickets.StoreOrderHistory

class Migration_5_8(
    private val getCachedOrderHistory: GetCachedOrderHistory,
    private val storeOrderHistory: StoreOrderHistory
) : Migration {
    override suspend fun invoke() {
        val orderHistory = getCachedOrderHistory(GetCachedOrderHistory.Request()).data?.orderHistory
        // With no cached history there is nothing to migrate, so nothing is stored.
        if (orderHistory != null) {
            val updatedOrders = orderHistory.orders.map { order ->
                order.copy(scheduleType = order.scheduleType ?: AXSOrder.ScheduleType.Standard)
            }
            val updatedHistory = orderHistory.copy(orders = updatedOrders)
            // Stores the whole history back, including orders that already had a schedule type.
            storeOrderHistory(StoreOrderHistory.Request(updatedHistory))
        }
    }
}
