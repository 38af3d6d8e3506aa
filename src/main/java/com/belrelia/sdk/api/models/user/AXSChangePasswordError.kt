/*
 * Parses change-password errors like authorization errors, then sets message from
 * parseErrorDescription.
 */
package com.belrelia.sdk.api.models.user

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError

class AXSChangePasswordError : AXSAuthorizationApiError() {

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)
        message = parseErrorDescription(rawError)
    }
}
