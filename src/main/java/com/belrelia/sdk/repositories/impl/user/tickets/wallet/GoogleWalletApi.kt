package com.belrelia.sdk.repositories.impl.user.tickets.wallet

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Asks for the link that saves the user's tickets as a Google Wallet pass.
 */
class GoogleWalletApi(apiDelegate: AxsApiDelegate, gson: Gson) : AuthorizedApi(apiDelegate, gson) {

    /** The pass link of [profile]'s tickets (of the signed-in user when null). */
    fun getWalletPassUri(profile: AXSUserProfile?): AXSRequest<String, AXSAuthorizationApiError> =
        AXSRequest<String, AXSAuthorizationApiError>(
            url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_WALLET_PASS, "v1"),
            method = AXSRequest.Method.GET,
            dataConverter = { parseJson<JsonObject>(it).get("uri").asString },
            errorConverter = { body, code -> parseError(body, code) }
        ).let { addAuthorization(addRequiredParameters(it), profile?.token ?: apiDelegate.userAccessToken) }

    private companion object {
        const val ENDPOINT_WALLET_PASS = "wallet/google/pass"
    }
}
