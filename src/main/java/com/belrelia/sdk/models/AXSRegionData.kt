package com.belrelia.sdk.models

/**
 * A region the SDK sells and delivers tickets in, with the id the servers know it by.
 */
enum class AXSRegionData(val regionId: String) {
    US("1"),
    UK("2"),
    SE("3"),
    JP("4")
}
