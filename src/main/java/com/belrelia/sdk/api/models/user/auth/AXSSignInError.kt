package com.belrelia.sdk.api.models.user.auth

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError

/**
 * A refused sign-in, sign-up or password reset; [message] is the server's reason.
 */
class AXSSignInError : AXSAuthorizationApiError()

/**
 * A one-time password could not be sent.
 */
class AXSRequestOtpError : AXSAuthorizationApiError()

/**
 * A one-time password was refused; [incorrectCode] when the server read the code and it was wrong
 * (HTTP 400).
 */
class AXSVerifyOtpError : AXSAuthorizationApiError() {
    var incorrectCode: Boolean by map
        private set

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)
        incorrectCode = code == 400
    }
}
