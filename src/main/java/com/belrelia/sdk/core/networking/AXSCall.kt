package com.belrelia.sdk.core.networking

import com.google.gson.JsonParseException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the request that [request] builds; the block runs on each execution, so the request holds
 * the user and tokens of that moment.
 */
class AXSCall<Data, Error>(private val request: () -> AXSRequest<out Data?, out Error?>) {

    /**
     * Sends the request on this thread. A 2xx answer goes through the request's data converter,
     * any other through its error converter with the status; a request that wraps a finished
     * response gives that. When the server cannot be reached or its answer cannot be read, the
     * error converter gets the failure's message and status 0.
     */
    fun execute(): AXSResponse<Data?, Error?> {
        val request = request()
        request.response?.let { return AXSResponse(it.data, it.error, it.responseCode, it.headers) }
        return try {
            request.build().execute().use { response ->
                val headers = response.headers.toMap()
                if (response.isSuccessful) {
                    AXSResponse(request.dataConverter(response.body!!.byteStream()), null, response.code, headers)
                } else {
                    AXSResponse(null, request.errorConverter(response.body!!.string(), response.code), response.code, headers)
                }
            }
        } catch (e: IOException) {
            AXSResponse(null, request.errorConverter(e.message.orEmpty(), 0), 0)
        } catch (e: JsonParseException) {
            AXSResponse(null, request.errorConverter(e.message.orEmpty(), 0), 0)
        }
    }

    /**
     * [execute] on the IO dispatcher.
     */
    suspend fun executeAsync(): AXSResponse<Data?, Error?> = withContext(Dispatchers.IO) { execute() }
}
