package com.belrelia.sdk.usecases.user.auth.social.plusid

import com.belrelia.sdk.api.models.user.auth.AXSPlusIdResponse
import com.belrelia.sdk.api.models.user.auth.Oauth
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.auth.AXSPlusIdUserDetails
import com.belrelia.sdk.repositories.user.auth.AuthRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.toResult

/**
 * Asks whether the PlusId account behind a signed token is linked or still needs details.
 */
class CheckPlusIdStatus(private val repository: AuthRepository) :
    AsyncUseCase<CheckPlusIdStatus.Request, AXSPlusIdResponse>() {

    class Request(val token: String, val signature: String, val timestamp: String, val region: AXSRegionData)

    override suspend fun execute(request: Request) = with(request) {
        repository.checkPlusIdStatus(token, signature, timestamp, region).toResult { it }
    }
}

/**
 * Fills in the details that a PlusId account lacks, which gives its access token.
 */
class FillPlusIdDetails(private val repository: AuthRepository) : AsyncUseCase<FillPlusIdDetails.Request, Oauth>() {

    class Request(val token: String, val userInfo: AXSPlusIdUserDetails, val region: AXSRegionData)

    override suspend fun execute(request: Request) = with(request) {
        repository.fillPlusIdDetails(token, userInfo, region).toResult { it }
    }
}
