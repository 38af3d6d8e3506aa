/*
 * Builds the requests for user account operations: preferences, passwords, recent transfer
 * contacts, agreement attributes, 1099 status, customer records and phone number change by email
 * link. Each method only returns a configured AXSRequest and sends nothing itself. A request is
 * built with a URL from buildVersionUrl, a method, an optional JSON body from toJson, and two
 * converters. The data converter reads the success stream with Gson, and the error converter fills
 * an error model through its parse method. Most requests then go through addRequiredParameters and
 * addAuthorization from AuthorizedApi, and saving preferences is also wrapped by protectWithOtp.
 */
package com.belrelia.sdk.repositories.impl.user

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.user.AXSChangePasswordError
import com.belrelia.sdk.api.models.user.AXSRecentContact
import com.belrelia.sdk.api.models.user.AXSSaveUserProfileError
import com.belrelia.sdk.api.models.user.AXSSendChangePhoneNumberEmailError
import com.belrelia.sdk.api.models.user.ProfileUpdateInfo
import com.belrelia.sdk.api.models.user.UserAttribute
import com.belrelia.sdk.api.models.user.UserPreferenceResponse
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSCustomerInfo
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson
import com.google.gson.stream.JsonReader

/**
 * Takes the delegate and Gson and passes both to AuthorizedApi, so the gson and apiDelegate used
 * below come from that base class.
 */
class UserApi(
    apiDelegate: AxsApiDelegate,
    gson: Gson,
) : AuthorizedApi(apiDelegate, gson) {

    fun getUserPreferences(
        userAccessToken: AXSAccessToken,
    ): AXSRequest<UserPreferenceResponse, AXSAuthorizationApiError> {
        // The calls nest from the inside out: the request is built first, addRequiredParameters
        // receives it, and addAuthorization receives that result with the caller's token.
        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(ApiType.Unified, ENDPOINT_PREFERENCES, API_VERSION),
                    method = AXSRequest.Method.GET,
                    dataConverter = { inputStream ->
                        gson.fromJson(
                            JsonReader(inputStream.reader()),
                            UserPreferenceResponse::class.java
                        )
                    },
                    errorConverter = { errorResponseBody, statusCode ->
                        AXSAuthorizationApiError().apply { parse(errorResponseBody, statusCode) }
                    }
                )
            ),
            userAccessToken = userAccessToken
        )
    }

    /**
     * Sends the same preferences endpoint as getUserPreferences but with POST and a body, and
     * returns the parsed UserPreferenceResponse on success.
     */
    fun saveUserPreferences(
        updateInfo: ProfileUpdateInfo,
        token: AXSAccessToken,
        otpCookie: String?,
    ): AXSRequest<UserPreferenceResponse, AXSSaveUserProfileError> {
        // protectWithOtp is the outermost wrapper, so it sees the request after the required
        // parameters and authorization were added; otpCookie may be null and is passed through
        // unchanged.
        return protectWithOtp(
            addAuthorization(
                addRequiredParameters(
                    AXSRequest(
                        url = buildVersionUrl(ApiType.Unified, ENDPOINT_PREFERENCES, API_VERSION),
                        method = AXSRequest.Method.POST,
                        dataConverter = { inputStream ->
                            gson.fromJson(
                                JsonReader(inputStream.reader()),
                                UserPreferenceResponse::class.java
                            )
                        },
                        errorConverter = { errorResponseBody, statusCode ->
                            AXSSaveUserProfileError().apply { parse(errorResponseBody, statusCode) }
                        },
                        body = toJson(updateInfo),
                    )
                ),
                userAccessToken = token
            ),
            otp = otpCookie
        )
    }

    /**
     * Takes the user id from the delegate, not from the caller; when apiDelegate.userId is null
     * the payload gets an empty string instead.
     */
    fun changePassword(
        newPassword: String,
        token: AXSAccessToken?,
    ): AXSRequest<Unit, AXSChangePasswordError> {
        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_CHANGE_PASSWORD, API_UNIFIED_ACCOUNTS_VERSION),
                    method = AXSRequest.Method.POST,
                    dataConverter = { },
                    errorConverter = { errorResponseBody, statusCode ->
                        AXSChangePasswordError().apply { parse(errorResponseBody, statusCode) }
                    },
                    body = toJson(SetPasswordPayload(apiDelegate.userId ?: "", newPassword)),
                )
            ),
            userAccessToken = token
        )
    }

    /**
     * Builds the same POST to the password endpoint as changePassword, but with a userId the
     * caller chooses, so the payload does not depend on the delegate's state.
     */
    fun setNewPassword(
        userId: String,
        newPassword: String,
        token: AXSAccessToken?,
    ): AXSRequest<Unit, AXSChangePasswordError> {
        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_CHANGE_PASSWORD, API_UNIFIED_ACCOUNTS_VERSION),
                    method = AXSRequest.Method.POST,
                    dataConverter = { },
                    errorConverter = { errorResponseBody, statusCode ->
                        AXSChangePasswordError().apply { parse(errorResponseBody, statusCode) }
                    },
                    body = toJson(SetPasswordPayload(userId, newPassword)),
                )
            ),
            userAccessToken = token
        )
    }

    /**
     * Returns only the transferredContactList field of the parsed wrapper. It uses
     * API_COVID_VERSION, not API_VERSION, and calls addAuthorization without a userAccessToken
     * argument.
     */
    fun getRecentTransferredContactList() : AXSRequest<List<AXSRecentContact>, AXSAuthorizationApiError> {
        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(ApiType.Unified, ENDPOINT_RECENT_TRANSFERRED_CONTACTS, API_COVID_VERSION),
                    method = AXSRequest.Method.GET,
                    dataConverter = { inputStream ->
                        gson.fromJson<RecentTransferredContactListResponse>(
                            JsonReader(inputStream.reader()),
                            RecentTransferredContactListResponse::class.java
                        ).transferredContactList
                    },
                    errorConverter = { errorResponseBody, statusCode ->
                        AXSAuthorizationApiError().apply { parse(errorResponseBody, statusCode) }
                    }
                )
            )
        )
    }

    /**
     * Sends the single attribute wrapped in a one-item list inside AdditionalAttributesPayload,
     * with PUT, and ignores any success body.
     */
    fun saveCovidAgreement(
        email: String,
        attribute: UserAttribute
    ): AXSRequest<Unit, AXSAuthorizationApiError> {
        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(
                        ApiType.Unified,
                        String.format(ENDPOINT_COVID_AGREEMENT, email),
                        API_COVID_VERSION
                    ),
                    method = AXSRequest.Method.PUT,
                    body = toJson(AdditionalAttributesPayload(listOf(attribute))),
                    dataConverter = { },
                    errorConverter = { errorResponseBody, statusCode ->
                        AXSAuthorizationApiError().apply { parse(errorResponseBody, statusCode) }
                    },
                )
            )
        )
    }

    // Check user had already agreed to 1099 form.
    // Returns true if user didn't yet agreed or false if user already has agreed.
    fun get1099AgreementStatus(
        userAccessToken: AXSAccessToken,
    ): AXSRequest<Boolean, AXSAuthorizationApiError> {
        // Unlike most methods here, this request skips addRequiredParameters and goes straight to
        // addAuthorization. The status text is compared ignoring case, so "required" or "Required"
        // both give true and any other value gives false.
        return addAuthorization(
            AXSRequest(
                url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_1099, API_UNIFIED_ACCOUNTS_VERSION),
                method = AXSRequest.Method.GET,
                dataConverter = { inputStream ->
                    gson.fromJson<Get1099StatusResponse>(
                        JsonReader(inputStream.reader()),
                        Get1099StatusResponse::class.java
                    ).status.equals("REQUIRED", ignoreCase = true)
                },
                errorConverter = { errorResponseBody, statusCode ->
                    AXSAuthorizationApiError().apply { parse(errorResponseBody, statusCode) }
                },
            ), userAccessToken
        )
    }

    /**
     * Also skips addRequiredParameters. The parsed wrapper is reduced to its customers list.
     */
    fun getCustomersData(
        userAccessToken: AXSAccessToken,
    ): AXSRequest<List<AXSCustomerInfo>, AXSAuthorizationApiError> {
        return addAuthorization(
            AXSRequest(
                url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_CUSTOMERS_INFO, API_UNIFIED_ACCOUNTS_VERSION),
                method = AXSRequest.Method.GET,
                query = hashMapOf(PARAM_CONTEXT_ID to "0"),
                dataConverter = { inputStream ->
                    gson.fromJson<GetCustomersDataResponse>(
                        JsonReader(inputStream.reader()),
                        GetCustomersDataResponse::class.java
                    ).customers
                },
                errorConverter = { errorResponseBody, statusCode ->
                    AXSAuthorizationApiError().apply { parse(errorResponseBody, statusCode) }
                },
            ), userAccessToken
        )
    }

    /**
     * Calls addAuthorization without a token argument. The result is the attempts value from the
     * response, not a success flag.
     */
    fun sendChangePhoneNumberEmail(
        phoneNumber: String,
        countryCode: Int
    ): AXSRequest<Int, AXSSendChangePhoneNumberEmailError> {
        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_MAGIC_LINK, API_UNIFIED_ACCOUNTS_VERSION),
                    method = AXSRequest.Method.POST,
                    dataConverter = { inputStream ->
                        gson.fromJson<SendChangePhoneNumberResponse>(
                            JsonReader(inputStream.reader()),
                            SendChangePhoneNumberResponse::class.java
                        ).attempts
                    },
                    errorConverter = { errorResponseBody, statusCode ->
                        AXSSendChangePhoneNumberEmailError().apply {
                            // The body and status code go to AXSSendChangePhoneNumberEmailError,
                            // so this call has its own error type, unlike the status check below.
                            parse(
                                errorResponseBody,
                                statusCode
                            )
                        }
                    },
                    body = toJson(SendMagicLinkPayload(phoneNumber, countryCode.toString()))
                )
            )
        )
    }

    /**
     * Uses the same magic-link endpoint as sendChangePhoneNumberEmail, but with GET, and returns
     * the isVerified field of the response.
     */
    fun checkChangePhoneNumberStatus(): AXSRequest<Boolean, AXSAuthorizationApiError> {
        return addAuthorization(
            addRequiredParameters(
                AXSRequest(
                    url = buildVersionUrl(ApiType.UnifiedAccounts, ENDPOINT_MAGIC_LINK, API_UNIFIED_ACCOUNTS_VERSION),
                    method = AXSRequest.Method.GET,
                    dataConverter = { inputStream ->
                        gson.fromJson<CheckChangePhoneNumberStatusResponse>(
                            JsonReader(inputStream.reader()),
                            CheckChangePhoneNumberStatusResponse::class.java
                        ).isVerified
                    },
                    errorConverter = { errorResponseBody, statusCode ->
                        AXSAuthorizationApiError().apply { parse(errorResponseBody, statusCode) }
                    })
            )
        )
    }

    /**
     * API_VERSION and API_UNIFIED_ACCOUNTS_VERSION hold the same value but are kept as separate
     * constants, so each can be changed without touching the other group of endpoints.
     */
    companion object {
        private const val API_VERSION = "v1"
        private const val API_COVID_VERSION = "v2"
        private const val API_UNIFIED_ACCOUNTS_VERSION = "v1"

        private const val PARAM_CONTEXT_ID: String = "contextId"

        /**
         * The paths are relative, and buildVersionUrl joins each one with an ApiType and a
         * version. Only ENDPOINT_COVID_AGREEMENT has a %s placeholder, which String.format fills
         * in.
         */
        private const val ENDPOINT_PREFERENCES = "users/0/preferences"
        private const val ENDPOINT_CHANGE_PASSWORD = "users/password"
        private const val ENDPOINT_COVID_AGREEMENT = "users/1/axs/%s"
        private const val ENDPOINT_RECENT_TRANSFERRED_CONTACTS = "user/flash/1/contacts"
        private const val ENDPOINT_1099 = "form-1099/info"
        private const val ENDPOINT_CUSTOMERS_INFO = "customers"
        private const val ENDPOINT_MAGIC_LINK = "users/verification/email/magic-link"
    }
}
