package com.belrelia.sdk.core

import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Creates an API client with the SDK's delegate and a Gson set up by [configure] (its type
 * adapters).
 */
fun <T> buildApi(factory: (AxsApiDelegate, Gson) -> T, configure: GsonBuilder.() -> Unit = {}): T =
    factory(AXSSDK.apiDelegate, GsonBuilder().apply(configure).create())
