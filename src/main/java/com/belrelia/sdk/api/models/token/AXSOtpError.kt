/*
 * Adds OTP checks to authorization error parsing: a 403 status plus the body's numeric "code"
 * decides which OTP token is needed.
 */
package com.belrelia.sdk.api.models.token

import com.google.gson.JsonParser

open class AXSOtpError() : AXSAuthorizationApiError() {
    var otpSessionTokenRequired: Boolean by map
        private set
    var otpProtectionTokenRequired: Boolean by map
        private set

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)

        val customErrorCode = rawError?.let { parseCode(it) }

        when {
            // For example, 403 with {"code":2} sets only otpProtectionTokenRequired; an unreadable
            // code counts as 0 and sets neither.
            code == 403 && (customErrorCode ?: 0) == 1 -> otpSessionTokenRequired = true
            code == 403 && (customErrorCode ?: 0) == 2 -> otpProtectionTokenRequired = true
        }
    }

    private fun parseCode(err: String): Int? {
        return kotlin.runCatching { JsonParser.parseString(err)?.asJsonObject?.get("code")?.asInt }.getOrNull()
    }
}
