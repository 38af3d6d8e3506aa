/*
 * Supplies the legal data and the full countries map, reading the countries data from CacheManager
 * or fetching it from LocalesRepository. A successful fetch is written back to the cache before
 * resolution, so later cached lookups see it. The legal data is then resolved by
 * ChooseLocaleDataByRegion using the default locale. A failed fetch returns early with the
 * repository error, and the cache is left unchanged.
 */
package com.belrelia.sdk.usecases.locales

import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.api.models.locales.CountryData
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.repositories.locales.LocalesRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

class GetSupportedLocales(
    private val localesRepository: LocalesRepository,
    private val cacheManager: CacheManager,
    private val chooseLocaleDataByRegion: ChooseLocaleDataByRegion,
) : AsyncUseCase<GetSupportedLocales.Request, GetSupportedLocales.Response>() {

    override suspend fun execute(request: Request): UseCase.Result<Response> {
        // With allowCache false the cached value is ignored and a fresh fetch is forced.
        val cachedSupportedLocales: CountriesData? =
            cacheManager.supportedLocales?.takeIf { request.allowCache }

        val data: CountriesData =
            if (cachedSupportedLocales != null) {
                cachedSupportedLocales
            } else {
                val response = localesRepository.getSupportedLocales().executeAsync()
                when (val supportedLocales = response.data) {
                    // A null payload ends execution here, wrapping the repository error when one
                    // exists.
                    null -> return UseCase.Result(null, response.error?.let { UseCase.Error(it) })
                    else -> {
                        // The cache is updated even if the resolution below later yields no
                        // legals.
                        cacheManager.supportedLocales = supportedLocales
                        supportedLocales
                    }
                }
            }

        // The request is built without a region, so the default-locale path decides the legals.
        return UseCase.Result(
            chooseLocaleDataByRegion(
                ChooseLocaleDataByRegion.Request(
                    data = data
                )
            ).data?.legals?.let {
                Response(
                    legals = it,
                    countries = data.countries
                )
            }
        )
    }

    data class Request(
        val allowCache: Boolean = true,
        val targetRegion: AXSRegionData? = null,
    )

    data class Response(
        val legals: AXSLegalData,
        val countries: Map<String, CountryData> = emptyMap(),
    )
}
