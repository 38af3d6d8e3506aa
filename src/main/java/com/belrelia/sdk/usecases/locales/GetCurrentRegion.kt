/*
 * Maps the device's default locale country to a region, synchronously and without a network call.
 */
package com.belrelia.sdk.usecases.locales

import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import java.util.Locale

/**
 * The region serving the device's country.
 */
class GetCurrentRegion : SyncUseCase<GetCurrentRegion.Request, GetCurrentRegion.Response>() {
    /**
     * The locale is read on every call, so a locale change shows up at the next execute.
     */
    override fun execute(request: Request) = UseCase.Result(Response(AXSRegionData.fromCountryCode(Locale.getDefault().country)))

    class Request

    data class Response(val region: AXSRegionData)
}
