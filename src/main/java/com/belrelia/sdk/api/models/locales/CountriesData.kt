package com.belrelia.sdk.api.models.locales

/**
 * The supported-locales answer: each country's legal links and settings by country code.
 */
data class CountriesData(
    val countries: Map<String, CountryData>
)
