/*
 * Parses account error responses on top of authorization error handling.
 */
package com.belrelia.sdk.api.models.user

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.google.gson.JsonParser

open class AXSAccountsApiError() : AXSAuthorizationApiError() {

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)

        // Always overwrites the message with the first "errors" entry; a missing or empty array,
        // or a parse failure, leaves it null.
        message = kotlin.runCatching {
            val errors = rawError?.let { JsonParser.parseString(it)?.asJsonObject?.getAsJsonArray("errors") }

            errors?.map { error -> error.asString }?.firstOrNull()
        }.getOrNull()
    }
}
