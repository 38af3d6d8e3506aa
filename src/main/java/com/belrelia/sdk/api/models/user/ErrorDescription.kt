package com.belrelia.sdk.api.models.user

import com.google.gson.JsonParser

/**
 * The "error_description" of an error body, as the accounts server words its errors; null when
 * the body is no JSON object or has none.
 */
internal fun parseErrorDescription(rawError: String?): String? = runCatching {
    rawError?.let { JsonParser.parseString(it).asJsonObject.get("error_description")?.asString }
}.getOrNull()
