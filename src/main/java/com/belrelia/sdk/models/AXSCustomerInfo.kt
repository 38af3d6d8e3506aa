package com.belrelia.sdk.models

/** The user's customer record in one region. */
data class AXSCustomerInfo(val customerId: String, val regionId: String?)
