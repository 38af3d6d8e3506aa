/*
 * Checks how each AXSApiError subclass turns a response body and status code into its flags and
 * message, then sends one real request through AXSCall to the server that ServerTest runs. The
 * `parsed` helper calls parse and hands back the same error, so each check fits in one expression.
 * ConfigApi builds its request with the helpers of AuthorizedApi and records every request that
 * reaches the network. The last test uses these records to check the query parameters and headers
 * the helpers add, and the error path when an HTML 403 comes back.
 */
package com.belrelia.sdk.core.networking

import com.belravel.ServerTest
import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.token.AXSOtpError
import com.belrelia.sdk.api.models.user.AXSAccountsApiError
import com.belrelia.sdk.api.models.user.AXSChangePasswordError
import com.belrelia.sdk.api.models.user.AXSSaveUserProfileError
import com.belrelia.sdk.api.models.user.AXSSendChangePhoneNumberEmailError
import com.belrelia.sdk.api.models.user.tickets.transfer.AXSTransferError
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ApiErrorTest : ServerTest() {

    /**
     * `apply` returns the receiver with its own type T, so flags that only a subclass has, such as
     * otpSessionTokenRequired, can be read straight off the result; parse works only by setting
     * fields on the error.
     */
    private fun <T : AXSApiError> T.parsed(body: String?, code: Int) = apply { parse(body, code) }

    @Test
    fun baseAndAuthorizationErrors() {
        // ipBlocked depends on the body as well as the status: the same 403 with the JSON body
        // "{}" leaves it false.
        assertTrue(AXSApiError().parsed("<html>Attention Required! | CloudFlare</html>", 403).ipBlocked)
        assertFalse(AXSApiError().parsed("{}", 403).ipBlocked)
        // The base error does not take "message" from the body, so a 400 with a message field
        // still gives a null message.
        assertNull(AXSApiError().parsed("{\"message\":\"m\"}", 400).message)

        // Here a 401 sets unauthorized and keeps the body's message. A 403 does not set the flag,
        // and a body that is not JSON gives a null message, not an exception.
        val unauthorized = AXSAuthorizationApiError().parsed("{\"message\":\"Token expired\"}", 401)
        assertTrue(unauthorized.unauthorized)
        assertEquals("Token expired", unauthorized.message)
        assertFalse(AXSAuthorizationApiError().parsed("{}", 403).unauthorized)
        assertNull(AXSAuthorizationApiError().parsed("not json", 500).message)
    }

    @Test
    fun otpTransferAndPhoneFlags() {
        // Both the code and the status matter: code 1 at 403 sets only the session-token flag,
        // code 2 at 403 sets only the protection-token flag, and code 1 at 400 sets neither.
        AXSOtpError().parsed("{\"code\":1}", 403).run { assertTrue(otpSessionTokenRequired); assertFalse(otpProtectionTokenRequired) }
        AXSOtpError().parsed("{\"code\":2}", 403).run { assertFalse(otpSessionTokenRequired); assertTrue(otpProtectionTokenRequired) }
        AXSOtpError().parsed("{\"code\":1}", 400).run { assertFalse(otpSessionTokenRequired || otpProtectionTokenRequired) }

        // For the transfer error, code 2 at 429 sets cfBlocked and not otpProtectionTokenRequired.
        // An empty body at 403 is not a block.
        AXSTransferError().parsed("{\"code\":2}", 429).run { assertTrue(cfBlocked); assertFalse(otpProtectionTokenRequired) }
        assertFalse(AXSTransferError().parsed("{}", 403).cfBlocked)

        // duplicateNumber follows the status alone: with the same empty body, 500 sets it and 400
        // does not.
        assertTrue(AXSSendChangePhoneNumberEmailError().parsed("{}", 500).duplicateNumber)
        assertFalse(AXSSendChangePhoneNumberEmailError().parsed("{}", 400).duplicateNumber)
    }

    @Test
    fun messagesOfTheAccountsErrors() {
        // The accounts error takes the first entry of "errors" and ignores "message".
        assertEquals("first", AXSAccountsApiError().parsed("{\"errors\":[\"first\",\"second\"]}", 400).message)
        assertNull(AXSAccountsApiError().parsed("{\"message\":\"m\"}", 400).message)

        // The change-password error reads error_description, not message; a body with only message
        // gives null.
        val body = "{\"message\":\"m\",\"error_description\":\"Password too short\"}"
        assertEquals("Password too short", AXSChangePasswordError().parsed(body, 400).message)
        assertNull(AXSChangePasswordError().parsed("{\"message\":\"m\"}", 400).message)
        // The save-profile error combines both rules: error_description becomes the message, and
        // code 1 at 403 sets the session-token flag.
        AXSSaveUserProfileError().parsed("{\"code\":1,\"error_description\":\"Verify first\"}", 403).run {
            assertEquals("Verify first", message)
            assertTrue(otpSessionTokenRequired)
        }
    }

    /** Reaches the configuration route through the Web host's parent. */
    private class ConfigApi(delegate: AxsApiDelegate) : AuthorizedApi(delegate, Gson()) {
        /**
         * Filled by the network interceptor. OkHttp runs that interceptor only for calls that go
         * on to the network, so a refusal answered by the application interceptor adds nothing
         * here.
         */
        val sent = mutableListOf<Request>()
        /** When set, the answer is this HTML page with status 403, as a firewall gives it. */
        var htmlRefusal: String? = null

        /**
         * While htmlRefusal is set, the application interceptor returns the built 403 without
         * calling proceed, and the server is never contacted. Otherwise the chain goes on. The
         * network interceptor sees the request after every application interceptor, so `sent`
         * holds the final URL and headers.
         */
        override fun configureClient(builder: OkHttpClient.Builder): OkHttpClient.Builder =
            super.configureClient(builder).addInterceptor { chain ->
                htmlRefusal?.let {
                    Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(403).message("Forbidden")
                        .body(it.toResponseBody("text/html".toMediaType())).header("content-type", "text/html").build()
                } ?: chain.proceed(chain.request())
            }.addNetworkInterceptor { chain -> chain.proceed(chain.request().also { sent += it }) }

        /**
         * The request is built first, then addRequiredParameters runs, and addAuthorization runs
         * last with the given token. Success bodies are parsed as a JsonObject and failure bodies
         * as a plain AXSApiError.
         */
        fun config(meta: String, token: AXSAccessToken?) = addAuthorization(addRequiredParameters(AXSRequest(
            url = buildUrl(ApiType.Web, "../config/%s", meta),
            method = AXSRequest.Method.GET,
            dataConverter = { parseJson<JsonObject>(it) },
            errorConverter = { body, code -> parseError<AXSApiError>(body, code) }
        )), token)
    }

    @Test
    fun requestFromTheHelpersReachesTheServerWithTheRequiredParameters() {
        // The delegate is built from the test Application and a config made from a client id and
        // secret. The test uses it again below to compute the expected X-D-Token.
        val delegate = AxsApiDelegate(RuntimeEnvironment.getApplication(), AXSSDK.Config.Builder("client", "secret").build())
        val api = ConfigApi(delegate)
        val request = api.config("axs", null)
        // execute runs the call on this thread and returns the response with its code, data and
        // error.
        val response = AXSCall { request }.execute()

        assertEquals(200, response.responseCode)
        assertEquals("nba", response.data!!.getAsJsonArray("configurations")[0].asJsonObject["id"].asString)
        // single() fails unless exactly one request reached the network.
        val sent = api.sent.single()
        // The "../" in the route takes the path out of the Web host's base, so the request lands
        // at /config/axs.
        assertEquals("/config/axs", sent.url.encodedPath)
        // With a null token, access_token carries the SDK's own token. The other four parameters
        // come from the required-parameter step.
        assertEquals("stub-sdk-token", sent.url.queryParameter("access_token"))
        assertEquals("1", sent.url.queryParameter("siteId"))
        assertEquals("1", sent.url.queryParameter("clientId"))
        assertEquals("belravel-nba", sent.url.queryParameter("axsAppId"))
        // The locale is sent with '-' in place of '_': for example, en_US is sent as en-US.
        assertEquals(Locale.getDefault().toString().replace('_', '-'), sent.url.queryParameter("locale"))
        assertEquals("application/json; charset=UTF-8", sent.header("Content-Type"))
        assertEquals("UTF-8", sent.header("Accept-Charset"))
        // The header must equal what the delegate computes for this request's URL, and it is 64
        // characters long.
        assertEquals(delegate.getUrlProtectionToken(request.url), sent.header("X-D-Token"))
        assertEquals(64, sent.header("X-D-Token")!!.length)

        // A user token replaces the SDK token in access_token. A configuration the server lacks
        // gives 404 with null data, and that error is not read as an IP block.
        val missing = AXSCall { api.config("none", AXSAccessToken("user-token")) }.execute()
        assertEquals(404, missing.responseCode)
        assertNull(missing.data)
        assertFalse(missing.error!!.ipBlocked)
        assertEquals("user-token", api.sent.last().url.queryParameter("access_token"))

        // the IP-block check reads a failed HTML answer, and the error still gets its body
        api.htmlRefusal = "<html>Attention Required! | Cloudflare</html>"
        // This answer comes from the interceptor, so `sent` does not grow, yet the error is still
        // built from the HTML body.
        assertTrue(AXSCall { api.config("axs", null) }.execute().error!!.ipBlocked)
    }
}
