package com.belrelia.sdk.models

/** A country of a billing address ([id]: ISO 3166 code) with its states or provinces. */
data class AXSCountry(val id: String, val name: String, val states: List<AXSState>) {
    override fun toString() = name
}

/** A state or province of an [AXSCountry] ([id]: its postal code). */
data class AXSState(val id: String, val name: String) {
    override fun toString() = name
}
