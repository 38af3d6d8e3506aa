/*
 * Builds legal data from whatever countries data CacheManager already holds, with no network
 * access, by delegating to ChooseLocaleDataByRegion without a region. If nothing is cached, or no
 * country and locale pair resolves, the result carries null data.
 */
package com.belrelia.sdk.usecases.locales

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

class GetCachedSupportedLocales(
    private val cacheManager: CacheManager,
    private val chooseLocaleDataByRegion: ChooseLocaleDataByRegion,
) : SyncUseCase<GetCachedSupportedLocales.Request, GetCachedSupportedLocales.Response>() {

    override fun execute(request: Request): UseCase.Result<Response> {
        // Each null along the chain (no cached map, no resolved legals) collapses into a Result
        // with null data and no error.
        return UseCase.Result(
            cacheManager.supportedLocales?.let { countriesData ->
                chooseLocaleDataByRegion(
                    ChooseLocaleDataByRegion.Request(
                        data = countriesData
                    )
                ).data?.legals
            }?.let {
                Response(
                    legals = it
                )
            }
        )
    }

    data class Request(
        val targetRegion: AXSRegionData,
    )

    data class Response(
        val legals: AXSLegalData,
    )

}
