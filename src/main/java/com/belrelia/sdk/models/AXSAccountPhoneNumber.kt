package com.belrelia.sdk.models

/**
 * A phone number of the account: its id on the server, country calling code and national number.
 */
data class AXSAccountPhoneNumber(val id: String, val countryCode: Int, val number: String)
