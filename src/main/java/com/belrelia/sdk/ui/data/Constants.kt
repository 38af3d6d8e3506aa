package com.belrelia.sdk.ui.data

/** Values shared by the SDK's screens. */
object Constants {
    /** An e-mail address: a local part, "@", and a domain that ends in a dot and two or more letters. */
    const val VALIDATION_EMAIL_REGEXP = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"
}
