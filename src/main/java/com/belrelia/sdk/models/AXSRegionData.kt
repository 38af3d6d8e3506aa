package com.belrelia.sdk.models

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.ApiType

/**
 * A region the SDK sells and delivers tickets in, with the id the servers know it by and the
 * countries (ISO 3166 codes) it serves.
 */
enum class AXSRegionData(val regionId: String, val countryCodes: Set<String>) {
    US("1", setOf("US", "CA")),
    UK("2", setOf("GB", "IE")),
    SE("3", setOf("SE", "DK", "NO", "FI")),
    JP("4", setOf("JP"));

    companion object {
        /** The region serving [countryCode]; a country no region names belongs to [US]. */
        fun fromCountryCode(countryCode: String): AXSRegionData =
            values().firstOrNull { countryCode.uppercase() in it.countryCodes } ?: US
    }

    /** The pages about AXS and its patents for this region, on the web host of the settings. */
    val aboutAxsUrl: String get() = webPage("about")
    val patentsUrl: String get() = webPage("patents")

    private fun webPage(page: String) =
        AXSSDK.apiDelegate.hostResolver.getHost(ApiType.Web, AXSSDK.apiDelegate.env) + "$page?region=$regionId"

    /** [value] as the servers read a price: two decimals with a dot. */
    fun formatNumber(value: Float): String? = String.format(java.util.Locale.US, "%.2f", value)
}
