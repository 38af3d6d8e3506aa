package com.belrelia.sdk.repositories.locales

import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall

/**
 * Where the SDK learns the countries it supports, with their languages and legal pages.
 */
interface LocalesRepository {
    fun getSupportedLocales(): AXSCall<CountriesData, AXSApiError>
}
