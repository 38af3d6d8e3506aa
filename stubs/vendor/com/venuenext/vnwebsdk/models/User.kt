/*
 * Stand-in for the VenueNext web SDK's user model (vendor AAR, not served): the signed-in fan
 * that the app hands to the SDK.
 */
package com.venuenext.vnwebsdk.models

data class User(
    val id: String,
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: String? = null,
    val provider: String? = null,
    val authToken: String? = null
)
