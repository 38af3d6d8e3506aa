/*
 * Parses profile-save errors with OTP checks, then sets message from parseErrorDescription.
 */
package com.belrelia.sdk.api.models.user

import com.belrelia.sdk.api.models.token.AXSOtpError

class AXSSaveUserProfileError : AXSOtpError() {

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)
        message = parseErrorDescription(rawError)
    }
}
