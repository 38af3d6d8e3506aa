package com.belrelia.sdk.ui.content.account

import android.graphics.Bitmap

/**
 * What the account screens show of the user.
 */
object Account {
    open class GeneralUserInfo(val firstName: String, val lastName: String, val email: String, val image: Bitmap?)
}

/** What the account screen tells the user when it opens. */
enum class AXSAccountNotification { None, LoggedOut }
