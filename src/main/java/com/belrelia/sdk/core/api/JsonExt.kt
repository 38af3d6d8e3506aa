/*
 * Null-tolerant readers over a Gson JsonObject: each returns null when the member is absent or
 * JSON null, and otherwise converts it with Gson's as-accessors, which can still throw when the
 * value has the wrong shape.
 */
package com.belrelia.sdk.core.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The member [name] when present and not JSON null. */
private fun JsonObject.opt(name: String) = get(name)?.takeUnless { it.isJsonNull }

fun JsonObject.optString(name: String): String? = opt(name)?.asString

fun JsonObject.optInt(name: String): Int? = opt(name)?.asInt

fun JsonObject.optLong(name: String): Long? = opt(name)?.asLong

fun JsonObject.optFloat(name: String): Float? = opt(name)?.asFloat

/**
 * The object and array readers instead return null for a member of another kind.
 */
fun JsonObject.optJsonObject(name: String): JsonObject? = opt(name)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.optBoolean(name: String): Boolean? = opt(name)?.asBoolean

fun JsonObject.optJsonArray(name: String): JsonArray? = opt(name)?.takeIf { it.isJsonArray }?.asJsonArray
