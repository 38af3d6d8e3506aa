/*
 * Gson response model that carries a single verification flag.
 */
package com.belrelia.sdk.repositories.impl.user

import com.google.gson.annotations.SerializedName

data class CheckChangePhoneNumberStatusResponse(
    @SerializedName("isEmailChecked")
    val isVerified: Boolean
)
