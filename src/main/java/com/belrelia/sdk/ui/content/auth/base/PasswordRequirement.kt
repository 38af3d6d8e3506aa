package com.belrelia.sdk.ui.content.auth.base

/** What a new password must hold: an upper- and a lower-case letter, a digit, a length, and its repeat. */
enum class PasswordRequirement { Uppercase, Lowercase, Number, Length, Match }
