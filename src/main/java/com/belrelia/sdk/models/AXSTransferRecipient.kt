package com.belrelia.sdk.models

import java.io.Serializable

/**
 * Whom tickets are (or were) transferred to, with the sender's message.
 */
data class AXSTransferRecipient(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val message: String? = null
) : Serializable
