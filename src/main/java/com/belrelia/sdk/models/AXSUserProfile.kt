package com.belrelia.sdk.models

/**
 * The signed-in user: their token, member id, name, linked Flash Seats accounts and account details.
 */
data class AXSUserProfile(
    val id: String,
    val firstName: String,
    val token: AXSAccessToken?,
    val linkedFlashUsers: List<AXSFlashUser> = emptyList(),
    val linkedFlashUser: AXSFlashUser? = null,
    val email: String = "",
    val lastName: String = "",
    val lastLogin: String? = null,
    val isNative: Boolean = true,
    val phone: AXSAccountPhoneNumber? = null,
    val location: Location? = null,
    val facebookInfo: Social? = null
) {
    /** Where the user lives. */
    data class Location(val postalCode: String?, val city: String?, val countryCode: String?)

    /** A social account linked to the user's account. */
    data class Social(val id: String?, val isActive: Boolean)
}
