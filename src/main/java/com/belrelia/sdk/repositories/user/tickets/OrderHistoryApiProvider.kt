package com.belrelia.sdk.repositories.user.tickets

interface OrderHistoryApiProvider {
    /**
     * The order-history API to use now.
     */
    fun getOrderHistoryApi(): OrderHistoryApi
}
