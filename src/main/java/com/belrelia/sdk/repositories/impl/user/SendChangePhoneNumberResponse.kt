/*
 * Gson response model that holds a single count.
 */
package com.belrelia.sdk.repositories.impl.user

import com.google.gson.annotations.SerializedName

internal data class SendChangePhoneNumberResponse(
    @SerializedName("emailsSent")
    val attempts: Int
)
