package com.belrelia.sdk.ui.content.auth.signin

/**
 * The sign-in entry's names.
 */
object SignIn {
    /**
     * What a step tells the entry to show when the user comes back to it.
     */
    enum class Notification { ResetPasswordSent }
}
