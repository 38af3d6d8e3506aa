/*
 * Parses authorization error responses: after the base parse, a 401 status sets unauthorized, and
 * a JSON "message" field can replace the message.
 */
package com.belrelia.sdk.api.models.token

import com.belrelia.sdk.core.networking.AXSApiError
import com.google.gson.JsonParser

open class AXSAuthorizationApiError() : AXSApiError() {
    var unauthorized: Boolean by map

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)

        when {
            code == 401 -> unauthorized = true
        }

        // Keep the current message unless the body carries a "message" field
        kotlin.runCatching {
            // Malformed or non-object JSON throws inside runCatching and is ignored.
            rawError?.let { JsonParser.parseString(it)?.asJsonObject?.get("message")?.asString }?.let { message = it }
        }
    }
}
