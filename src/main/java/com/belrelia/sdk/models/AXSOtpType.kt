package com.belrelia.sdk.models

/**
 * What a one-time password is asked for: a sign-in, a session of protected operations or one
 * protected operation ([value] is the server's code, as in [com.belrelia.sdk.api.models.token.AXSOtpError]).
 */
enum class AXSOtpType(val value: Int) { SignIn(0), Session(1), Protection(2) }

/**
 * How the one-time password reaches the phone ([method] is the server's code).
 */
enum class AXSOtpMode(val method: Int) { Sms(1), Voice(2) }
