package com.belrelia.sdk.models

/**
 * The signed-in user's token for the SDK's authorized calls.
 */
data class AXSAccessToken(
    val accessToken: String
)
