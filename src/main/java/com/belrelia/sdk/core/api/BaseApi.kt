/*
 * Shared base for API classes. It turns endpoint templates into full URLs through the delegate's
 * host resolver, adds default query parameters and headers to an AXSRequest, and converts JSON
 * with the given Gson. addRequiredParameters is the main entry point, and it adds most defaults
 * only when their keys are missing, so callers can set their own values first. It also replaces
 * the request's client with one built by configureClient, whose interceptor reports the URL to the
 * delegate when a failed HTML response mentions cloudflare. defaultApiDelegate must be set through
 * init before it is read, or the lateinit access throws.
 */
package com.belrelia.sdk.core.api

import com.belrelia.sdk.core.base.AXSEnvironment
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import okhttp3.OkHttpClient

/*
 A base api used by AXSSDK modules that implements shared functionality.
 */
abstract class BaseApi<T : ApiDelegate>(
    protected val apiDelegate: T,
    val gson: Gson
) {

    companion object {
        private const val HEADER_CONTENT_TYPE = "Content-Type"

        private const val QUERY_SITE_ID = "siteId"

        private const val HEADER_PROTECTION_TOKEN = "X-D-Token"
        private const val HEADER_ACCEPT_CHARSET = "Accept-Charset"

        lateinit var defaultApiDelegate: ApiDelegate

        fun init(apiDelegate: ApiDelegate) {
            defaultApiDelegate = apiDelegate
        }
    }

    protected val QUERY_CLIENT_ID = "clientId"
    protected val QUERY_APP_ID = "axsAppId"
    protected val QUERY_LOCALE = "locale"
    protected val QUERY_REGION = "region"
    protected val QUERY_ACCESS_TOKEN = "access_token"

    val environment: AXSEnvironment
        get() = apiDelegate.env

    protected val locale: String
        get() {
            val locale = Locale.getDefault()
            // Locale.toString uses underscores, so for example en_US becomes en-US here.
            return locale.toString().replace('_', '-')
        }

    /*-----------------------------------------------
    Shared methods for API modules
    -----------------------------------------------*/

    protected inline fun <reified T : AXSApiError> parseError(
        input: String,
        code: Int
    ): T {
        // newInstance needs a public no-argument constructor on T, and parse then fills the error
        // from the raw body and HTTP status code.
        val error = T::class.java.newInstance()
        error.parse(input, code)
        return error
    }

    protected inline fun <reified T> parseJson(input: InputStream): T {
        // The reified T lets the target class reach Gson without an explicit Class argument from
        // the caller.
        return gson.fromJson(JsonReader(InputStreamReader(input)), T::class.java)
    }

    protected inline fun <reified T> parseJson(input: String): T {
        return gson.fromJson(input, T::class.java)
    }

    protected fun toJson(value: Any): String {
        return gson.toJson(value)
    }

    protected fun buildUrl(
        apiType: ApiType,
        endpoint: String,
        vararg params: Any
    ) = apiDelegate.hostResolver.getHost(apiType, environment) +
            endpoint.format(*params)

    protected fun buildVersionUrl(
        apiType: ApiType,
        endpoint: String,
        version: String,
        vararg params: Any
    ) = apiDelegate.hostResolver.getHost(apiType, environment) +
            "$version/" + endpoint.format(*params)

    /**
     * Adds some common parameters required by our API to this request.
     */
    protected fun <Data, Error> addRequiredParameters(request: AXSRequest<Data, Error>): AXSRequest<Data, Error> = with(request) {
        // The request is changed in place and returned. Each default below is written only if its
        // key is absent.
        if (!this.query.containsKey(QUERY_ACCESS_TOKEN)) {
            this.query[QUERY_ACCESS_TOKEN] = apiDelegate.sdkToken
        }

        if (!this.query.containsKey(QUERY_SITE_ID)) {
            this.query[QUERY_SITE_ID] = "1"
        }

        if (!this.query.containsKey(QUERY_CLIENT_ID)) {
            this.query[QUERY_CLIENT_ID] = apiDelegate.shortClientId.toString()
        }

        if (!this.query.containsKey(QUERY_APP_ID)) {
            this.query[QUERY_APP_ID] = apiDelegate.appId
        }

        if (!this.query.containsKey(QUERY_LOCALE)) {
            this.query[QUERY_LOCALE] = locale
        }

        addDefaultContentTypeHeader()
        addIpBlockedHandler()

        if (!this.headers.containsKey(HEADER_ACCEPT_CHARSET)) {
            this.headers[HEADER_ACCEPT_CHARSET] = "UTF-8"
        }

        // The header is set only when the delegate returns a token for this URL, and unlike the
        // defaults above it overwrites any existing value.
        apiDelegate.getUrlProtectionToken(this.url)?.let { protectionToken ->
            this.headers[HEADER_PROTECTION_TOKEN] = protectionToken
        }

        this
    }

    protected fun <Data, Error> AXSRequest<Data, Error>.addIpBlockedHandler(): AXSRequest<Data, Error> {
        // Any client already on the request is replaced, so an override of configureClient affects
        // every request passed through addRequiredParameters.
        this.client = AXSRequest.getClient { configureClient(it) }
        return this
    }

    protected fun <Data, Error> AXSRequest<Data, Error>.addDefaultContentTypeHeader(): AXSRequest<Data, Error> {
        if (!this.headers.containsKey(HEADER_CONTENT_TYPE)) {
            this.headers[HEADER_CONTENT_TYPE] = "application/json; charset=UTF-8"
        }
        return this
    }

    protected open fun configureClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder.addInterceptor { chain ->
            chain.proceed(chain.request()).also { response ->
                if (!response.isSuccessful) {
                    // Only failed responses served as HTML are inspected, so other content types
                    // skip the body read.
                    if (response.header("content-type")?.contains("html") == true) {
                        // peekBody reads a copy without consuming the body, so the caller still
                        // gets the full response.
                        val responseBody = response.peekBody(Long.MAX_VALUE).string()
                        if (responseBody?.contains("cloudflare", ignoreCase = true) == true) {
                            apiDelegate.notifyIpBlocked(
                                chain.request().url.newBuilder().query(null).build().toString()
                            )
                        }
                    }
                }
            }
        }
    }

}
