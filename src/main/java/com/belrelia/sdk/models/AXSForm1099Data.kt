package com.belrelia.sdk.models

/**
 * The signed-in user's answer about the US 1099 tax form: whether they still have to sign it.
 */
data class AXSForm1099Data(
    val required: Boolean
)
