package com.belrelia.sdk.repositories.impl.token

import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.google.gson.Gson

/**
 * A [BaseApi] whose requests can act for the signed-in user and carry a one-time-password cookie.
 */
abstract class AuthorizedApi(apiDelegate: AxsApiDelegate, gson: Gson) : BaseApi<AxsApiDelegate>(apiDelegate, gson) {

    /**
     * Puts the user's token in the access_token query, in place of the SDK token; without a token
     * the request stays as it is.
     */
    protected fun <Data, Error> addAuthorization(
        request: AXSRequest<Data, Error>,
        userAccessToken: AXSAccessToken? = apiDelegate.userAccessToken
    ): AXSRequest<Data, Error> = request.apply {
        userAccessToken?.let { query[QUERY_ACCESS_TOKEN] = it.accessToken }
    }

    /**
     * Sends the cookie got by verifying a one-time password, which the server asks for before a
     * protected operation; a null cookie sends none.
     */
    protected fun <Data, Error> protectWithOtp(request: AXSRequest<Data, Error>, otp: String?): AXSRequest<Data, Error> =
        request.apply { otp?.let { headers["Cookie"] = it } }
}
