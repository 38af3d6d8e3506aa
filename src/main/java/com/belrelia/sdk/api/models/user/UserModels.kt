package com.belrelia.sdk.api.models.user

import com.belrelia.sdk.models.AXSAccountPhoneNumber
import com.belrelia.sdk.models.AXSUserProfile

/** The account details the server holds for the signed-in user (its preferences resource). */
data class UserPreferenceResponse(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val lastLogin: String?,
    val isNative: Boolean?,
    val phone: AXSAccountPhoneNumber?,
    val location: AXSUserProfile.Location?,
    val facebookInfo: AXSUserProfile.Social?
) {
    /** [profile] with these details. */
    fun applyTo(profile: AXSUserProfile) = profile.copy(
        firstName = firstName ?: profile.firstName,
        lastName = lastName ?: profile.lastName,
        email = email ?: profile.email,
        lastLogin = lastLogin ?: profile.lastLogin,
        isNative = isNative ?: profile.isNative,
        phone = phone,
        location = location,
        facebookInfo = facebookInfo
    )
}

/** Someone the user transferred tickets to. */
data class AXSRecentContact(val firstName: String?, val lastName: String?, val email: String)

/** One additional attribute of a user: [key] with its [value]. */
data class UserAttribute(val key: String, val value: String)
