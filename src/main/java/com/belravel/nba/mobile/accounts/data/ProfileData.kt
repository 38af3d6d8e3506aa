package com.belravel.nba.mobile.accounts.data

import com.google.gson.annotations.SerializedName

/**
 * The user's profile under one segment (ticketing provider) of the app's account: name, e-mail and
 * the provider's id for them.
 */
data class ProfileData(
    val email: String = "",
    @SerializedName("firstName") val first: String = "",
    @SerializedName("lastName") val last: String = "",
    @SerializedName(value = "ticketingID", alternate = ["sdkID", "sgCRMID", "flashSeatsID"])
    val ticketingID: String = ""
)
