/*
 * Describes an HTTP call without running it. build turns url, query, headers and body into an
 * OkHttp Call, while dataConverter and errorConverter are kept for whoever executes that call. A
 * request can instead carry a ready response; the secondary constructors make converters that just
 * return it. map composes a transform onto both the data converter and any held response.
 */
package com.belrelia.sdk.core.networking

import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class AXSRequest<Data, Error>(val url: String, val method: Method, val query: HashMap<String, String> = hashMapOf(), val headers: HashMap<String, String> = hashMapOf(), val body: Any? = null, val contentType: String? = null, val dataConverter: (InputStream) -> Data, val errorConverter: (String, Int) -> Error, var client: OkHttpClient = CLIENT_DEFAULT, var response: AXSResponse<Data, Error>? = null) {

    companion object {
        private const val TIMEOUT_DEFAULT = 30L
        private val CONTENT_TYPE_DEFAULT = "application/json; charset=UTF-8".toMediaTypeOrNull()!!
        /**
         * Reads the whole stream as text and closes the reader afterwards.
         */
        val defaultReader = { stream:InputStream -> stream.bufferedReader().use { it.readText() } }
        /**
         * Builds a plain AXSApiError from the error body and HTTP code.
         */
        val defaultErrorReader = { str:String,code:Int -> AXSApiError().apply { parse(str,code) } }
        // Per-phase timeouts are disabled; the whole call is bounded by callTimeout
        fun getClient(clientConfig: ((OkHttpClient.Builder) -> Unit)? = null) = OkHttpClient.Builder()
            .connectTimeout(0, TimeUnit.SECONDS)
            .writeTimeout(0, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .callTimeout(TIMEOUT_DEFAULT, TimeUnit.SECONDS)
            .apply { clientConfig?.invoke(this) }
            .build()
        /**
         * Shared by every request that does not pass its own client.
         */
        private val CLIENT_DEFAULT = getClient { }
    }
    /**
     * build must not be called on requests made this way, since the empty url fails the non-null
     * assertion there.
     */
    constructor(response: AXSResponse<Data, Error>) : this("", Method.GET, dataConverter = { response.data }, errorConverter = { _, _ -> response.error }, response = response)
    constructor(data:Data,error:Error,code:Int,headers:Map<String,String> = mapOf()) : this(AXSResponse(data,error,code,headers))

    /**
     * The same request with its data passed through [transform].
     */
    fun <R> map(transform: (Data) -> R) = AXSRequest(url, method, query, headers, body, contentType, { transform(dataConverter(it)) }, errorConverter, client,
        response?.let { AXSResponse(transform(it.data), it.error, it.responseCode, it.headers) })

    fun build(): Call {
        // Throws NullPointerException when url is not a valid http or https URL.
        val host = url.toHttpUrlOrNull()!!.newBuilder()
        query.forEach { host.addQueryParameter(it.key,it.value) }
        // A contentType that cannot be parsed falls back to JSON in UTF-8 rather than failing.
        val contentType = if (contentType == null) {
            CONTENT_TYPE_DEFAULT
        } else {
            contentType.toMediaTypeOrNull() ?: CONTENT_TYPE_DEFAULT
        }
        return client.newCall(Request.Builder().run {
            url(host.build())
            // body is sent as its toString() in UTF-8. OkHttp's method() throws if GET gets a
            // non-null body, or if POST or PUT gets a null one.
            method(method.name,body?.toString()?.let{it.toByteArray(charset = Charsets.UTF_8).toRequestBody(contentType = contentType)})
            headers(headers.toHeaders())
        }.build())
    }

    enum class Method { GET, POST, PUT, DELETE }
}
