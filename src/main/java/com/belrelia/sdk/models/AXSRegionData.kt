package com.belrelia.sdk.models

/**
 * A region the SDK sells and delivers tickets in, with the id the servers know it by.
 */
enum class AXSRegionData(val regionId: String) {
    US("1"),
    UK("2"),
    SE("3"),
    JP("4");

    /** [value] as the servers read a price: two decimals with a dot. */
    fun formatNumber(value: Float): String? = String.format(java.util.Locale.US, "%.2f", value)
}
