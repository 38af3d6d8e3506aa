package com.belrelia.sdk.models

/**
 * The signed-in user: their token, member id, name and linked Flash Seats accounts.
 */
data class AXSUserProfile(
    val id: String,
    val firstName: String,
    val token: AXSAccessToken?,
    val linkedFlashUsers: List<AXSFlashUser> = emptyList(),
    val linkedFlashUser: AXSFlashUser? = null,
    val email: String = "",
    val lastName: String = ""
)
