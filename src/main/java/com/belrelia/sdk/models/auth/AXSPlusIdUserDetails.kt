package com.belrelia.sdk.models.auth

/**
 * The details a PlusId account must fill in before it can sign in.
 */
data class AXSPlusIdUserDetails(val firstName: String, val lastName: String, val email: String)
