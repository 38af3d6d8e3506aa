package com.belrelia.sdk.usecases.user.profile.form1099

import com.belrelia.sdk.models.AXSRegionData

/**
 * Whether sellers of a region must file the US 1099 tax form for their sales: only in the US.
 * Answers at once, always with data.
 */
class Is1099FormApplicableForRegion {
    data class Request(val region: AXSRegionData)
    data class Response(val applicable: Boolean)
    data class Result(val data: Response)

    operator fun invoke(request: Request) = Result(Response(request.region == AXSRegionData.US))
}
