/*
 * Answers the supported locales by building a single GET request on the Unified API and reading
 * its body as CountriesData.
 */
package com.belrelia.sdk.repositories.impl.locales

import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.locales.LocalesRepository
import com.google.gson.Gson

/**
 * [LocalesRepository] over the Unified API: one GET answers every supported country with its
 * languages, legal pages and flags. It needs no signed-in user.
 */
class LocalesApi(apiDelegate: AxsApiDelegate, gson: Gson) : BaseApi<AxsApiDelegate>(apiDelegate, gson), LocalesRepository {

    override fun getSupportedLocales(): AXSCall<CountriesData, AXSApiError> = AXSCall {
        // Only addRequiredParameters is applied. The class derives from BaseApi, not
        // AuthorizedApi, so addAuthorization is out of reach and no access_token is added.
        addRequiredParameters(
            AXSRequest(
                url = buildVersionUrl(ApiType.Unified, ENDPOINT_SUPPORTED_LOCALES, API_VERSION),
                method = AXSRequest.Method.GET,
                dataConverter = { parseJson<CountriesData>(it) },
                errorConverter = AXSRequest.defaultErrorReader
            )
        )
    }

    /**
     * buildVersionUrl combines these two values into the versioned path of the endpoint.
     */
    private companion object {
        const val API_VERSION = "v1"
        const val ENDPOINT_SUPPORTED_LOCALES = "supportedLocales"
    }
}
