package com.belrelia.sdk.repositories.user.tickets

interface OrderHistoryApiProvider {
    /**
     * Lets a type supply its OrderHistoryApi as a property.
     */
    val orderHistoryApi: OrderHistoryApi
}
