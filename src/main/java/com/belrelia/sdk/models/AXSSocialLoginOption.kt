package com.belrelia.sdk.models

/**
 * The social sign-ins that a host app offers, set in [com.belrelia.sdk.core.AXSSDK.Config].
 */
enum class AXSSocialLoginOption {
    Facebook,
    Apple,
    Blizzard
}
