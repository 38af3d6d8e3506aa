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
 * A one-time password was refused.
 */
class AXSVerifyOtpError : AXSAuthorizationApiError()
