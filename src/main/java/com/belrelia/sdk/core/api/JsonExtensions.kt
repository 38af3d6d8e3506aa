package com.belrelia.sdk.core.api

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Lenient reads of a JSON object's members for the deserializers: an absent or null member gives
 * null.
 */
fun JsonObject.opt(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }

fun JsonObject.optString(name: String): String? = opt(name)?.asString

fun JsonObject.optInt(name: String): Int? = opt(name)?.asInt

fun JsonObject.optFloat(name: String): Float? = opt(name)?.asFloat

fun JsonObject.optBoolean(name: String): Boolean? = opt(name)?.asBoolean

fun JsonObject.optJsonObject(name: String): JsonObject? = opt(name)?.asJsonObject

fun JsonObject.optJsonArray(name: String): JsonArray? = opt(name)?.asJsonArray
