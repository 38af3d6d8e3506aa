/*
 * Parses errors from the change-phone-number email request; duplicateNumber is written on each
 * parse, true only for status 500.
 */
package com.belrelia.sdk.api.models.user

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError

class AXSSendChangePhoneNumberEmailError() : AXSAuthorizationApiError() {
    var duplicateNumber: Boolean by map
        private set

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)

        duplicateNumber = code == 500
    }
}
