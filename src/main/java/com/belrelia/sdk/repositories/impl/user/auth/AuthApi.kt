/*
 * Each public method names an endpoint and its payload and hands them to the private request
 * helper. The helper builds the versioned UnifiedAccounts URL, serialises the body, adds the
 * required parameters and then the token. Nothing is sent here; the requests are returned for
 * AuthApiRepository to wrap in AXSCall. Error bodies are read into the error type chosen per
 * endpoint, such as AXSSignInError for sign-in and sign-up.
 */
package com.belrelia.sdk.repositories.impl.user.auth

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.user.auth.AXSAccountValidations
import com.belrelia.sdk.api.models.user.auth.AXSFlashUserInfo
import com.belrelia.sdk.api.models.user.auth.AXSFlashUserProfileInfo
import com.belrelia.sdk.api.models.user.auth.AXSPlusIdResponse
import com.belrelia.sdk.api.models.user.auth.AXSRequestOtpError
import com.belrelia.sdk.api.models.user.auth.AXSRequestVerificationCodeResponse
import com.belrelia.sdk.api.models.user.auth.AXSResetPasswordResponse
import com.belrelia.sdk.api.models.user.auth.AXSSignInError
import com.belrelia.sdk.api.models.user.auth.AXSSignInResponse
import com.belrelia.sdk.api.models.user.auth.AXSVerificationCodeResponse
import com.belrelia.sdk.api.models.user.auth.AXSVerifyOtpError
import com.belrelia.sdk.api.models.user.auth.Oauth
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.networking.AXSRequest.Method.GET
import com.belrelia.sdk.core.networking.AXSRequest.Method.POST
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Builds the sign-in service's requests (accounts API): sign-in and sign-up, password reset,
 * e-mail verification and migration, one-time passwords, PlusId and Flash accounts. Calls made
 * for a sign-in with requirements carry its temporary [token] in place of the SDK token.
 */
class AuthApi(apiDelegate: AxsApiDelegate, gson: Gson) : AuthorizedApi(apiDelegate, gson) {

    /** [provider] is null for e-mail and password, else facebook, apple or blizzard. */
    fun signIn(provider: String?, body: Map<String, Any?>) =
        request<AXSSignInResponse, AXSSignInError>(POST, "auth/signin" + (provider?.let { "/$it" } ?: ""), body)

    /**
     * Uses the same response and error types as signIn.
     */
    fun signUp(body: Map<String, Any?>) = request<AXSSignInResponse, AXSSignInError>(POST, "auth/signup", body)

    fun resetPassword(email: String) =
        request<AXSResetPasswordResponse, AXSSignInError>(POST, "auth/password/reset", mapOf("email" to email))

    /**
     * The empty map is still serialised as the body. The answer is read as Unit, so no parsing
     * takes place.
     */
    fun sendVerificationEmail(token: String) =
        request<Unit, AXSAuthorizationApiError>(POST, "auth/email/verification", emptyMap<String, Any>(), token)

    fun sendMigrateEmail(email: String, token: String) =
        request<Unit, AXSAuthorizationApiError>(POST, "auth/email/migration", mapOf("email" to email), token)

    fun getValidations(token: String) = request<AXSAccountValidations, AXSAuthorizationApiError>(GET, "auth/validations", token = token)

    fun requestOtp(payload: RequestOtpPayload, token: String) =
        request<AXSRequestVerificationCodeResponse, AXSRequestOtpError>(POST, "auth/otp/request", payload, token)

    fun verifyOtp(payload: VerifyOtpPayload, token: String) =
        request<AXSVerificationCodeResponse, AXSVerifyOtpError>(POST, "auth/otp/verify", payload, token)

    /**
     * Unlike the other calls, this carries the signed-in user's token, taken from apiDelegate.
     * When nobody is signed in that token is null and none is added.
     */
    fun getFlashAccounts(users: List<AXSFlashUserInfo>) =
        request<List<AXSFlashUserProfileInfo>, AXSAuthorizationApiError>(POST, "flash/accounts", users, apiDelegate.userAccessToken?.accessToken)

    /**
     * The query map goes into the URL, and there is no body.
     */
    fun checkPlusIdStatus(query: Map<String, String>) = request<AXSPlusIdResponse, AXSApiError>(GET, "plusid/status", query = query)

    fun fillPlusIdDetails(body: Map<String, Any?>) = request<Oauth, AXSApiError>(POST, "plusid/details", body)

    /**
     * token is always passed explicitly, so when it is null addAuthorization gets null rather than
     * its default (the signed-in user's token), and the request keeps the SDK token. The caller's
     * query is copied into a fresh HashMap, into which addAuthorization writes access_token. When
     * D is Unit the answer is not parsed. Otherwise a TypeToken built from the reified D keeps
     * generic arguments, so List<AXSFlashUserProfileInfo> is read as a list of that type.
     */
    private inline fun <reified D, reified E : AXSApiError> request(
        method: AXSRequest.Method,
        endpoint: String,
        body: Any? = null,
        token: String? = null,
        query: Map<String, String> = emptyMap()
    ): AXSRequest<D, E> = addAuthorization(
        addRequiredParameters(
            AXSRequest(
                url = buildVersionUrl(ApiType.UnifiedAccounts, endpoint, API_VERSION),
                method = method,
                query = HashMap(query),
                body = body?.let { toJson(it) },
                dataConverter = { input ->
                    if (D::class == Unit::class) Unit as D
                    else gson.fromJson<D>(input.reader(), object : TypeToken<D>() {}.type)
                },
                errorConverter = { raw, code -> parseError<E>(raw, code) }
            )
        ),
        token?.let { AXSAccessToken(it) }
    )

    /**
     * API_VERSION is the version segment that buildVersionUrl puts into every path here.
     */
    private companion object {
        const val API_VERSION = "v1"
    }
}
