package com.belrelia.sdk.models

/**
 * The ways tickets can be delivered that a host app turns on in [com.belrelia.sdk.core.AXSSDK.Config].
 */
enum class AXSMethodOfDelivery {
    AXSMobileId
}
