package com.belrelia.sdk.api.models.user.auth

/**
 * A linked Flash Seats account asked about by its member id and region.
 */
data class AXSFlashUserInfo(val memberId: Long, val regionId: String)

/**
 * The profile of a Flash Seats account.
 */
data class AXSFlashUserProfileInfo(
    val memberId: Long = 0,
    val regionId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = ""
)

/**
 * The state of a PlusId sign-in: [isLinked] once the account holds the details it needs.
 */
data class AXSPlusIdResponse(val isLinked: Boolean = false, val email: String? = null)

/**
 * The access token that a completed PlusId sign-in gives.
 */
data class Oauth(val accessToken: String = "")
