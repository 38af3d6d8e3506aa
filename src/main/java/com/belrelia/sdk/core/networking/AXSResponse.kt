package com.belrelia.sdk.core.networking

/**
 * What a finished request gave: its data or its error, the HTTP status and the response headers.
 */
class AXSResponse<out Data, out Error>(
    val data: Data,
    val error: Error,
    val responseCode: Int,
    val headers: Map<String, String> = mapOf()
)
