/*
 * Declares the authentication calls, each returning an AXSCall typed by its response and error.
 * Every password, social and sign-up variant resolves to AXSSignInResponse with AXSSignInError,
 * and resetPassword reuses that error type, so callers can handle their failures alike. The two
 * PlusId calls take an AXSRegionData and fail with AXSApiError. The verification email, migration
 * email, email status and both OTP steps take an AXSTempToken, and the two OTP steps have their
 * own error types.
 */
package com.belrelia.sdk.repositories.user.auth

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
import com.belrelia.sdk.api.models.user.auth.AXSTempToken
import com.belrelia.sdk.api.models.user.auth.AXSVerificationCodeResponse
import com.belrelia.sdk.api.models.user.auth.AXSVerifyOtpError
import com.belrelia.sdk.api.models.user.auth.Oauth
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.auth.AXSPlusIdUserDetails

import kotlin.Unit

/**
 * requestOtp identifies the phone by number, country code and phoneId and takes an AXSOtpMode.
 * submitOtpVerificationCode sends the code with an AXSOtpType, an mfaToken string and the same
 * kind of temp token. getFlashAccounts takes a list of AXSFlashUserInfo and yields a list of
 * AXSFlashUserProfileInfo, and the signature fixes no count relation between the two.
 */
interface AuthRepository {

    /**
     * Check PlusId status
     */
    fun checkPlusIdStatus(
        token: String,
        signature: String,
        timestamp: String,
        region: AXSRegionData
    ): AXSCall<AXSPlusIdResponse, AXSApiError>

    /**
     * checks if token is valid and fill in necessary details
     */
    fun fillPlusIdDetails(
        token: String,
        userInfo: AXSPlusIdUserDetails,
        region: AXSRegionData
    ): AXSCall<Oauth, AXSApiError>

    /**
     * Sign In
     */
    fun signIn(
        email: String,
        password: String
    ): AXSCall<AXSSignInResponse, AXSSignInError>

    /**
     * Sign In w/ Facebook
     */
    fun signInWithFacebook(
        facebookUserId: String,
        facebookAccessToken: String
    ): AXSCall<AXSSignInResponse, AXSSignInError>

    /**
     * Sign In w/ Apple
     */
    fun signInWithApple(
        code: String,
        redirectUrl: String
    ) : AXSCall<AXSSignInResponse, AXSSignInError>

    /**
     * Takes an external access token and a redirect URL, as the Apple variant takes a code and a
     * redirect URL, and yields the same response and error types as the other sign-in calls.
     */
    fun signInWithBlizzard(
        blizzardAccessToken: String,
        redirectUrl: String
    ) : AXSCall<AXSSignInResponse, AXSSignInError>

    /**
     * Sign Up
     */
    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        isMarketingConsentAccepted: Boolean,
        acceptedLegalData: AXSLegalData,
        location: AXSLocation,
    ): AXSCall<AXSSignInResponse, AXSSignInError>

    /**
     * Reset password
     */
    fun resetPassword(email: String): AXSCall<AXSResetPasswordResponse, AXSSignInError>


    /**
     * Request Verification Email
     */
    fun sendVerificationEmail(userToken: AXSTempToken): AXSCall<Unit, AXSAuthorizationApiError>

    /**
     * Request Migrate Flash Email
     */
    fun sendMigrateEmail(
        email: String,
        userToken: AXSTempToken
    ): AXSCall<Unit, AXSAuthorizationApiError>

    /**
     * Request Email Verification Status
     */
    fun getEmailVerificationStatus(
        userToken: AXSTempToken
    ): AXSCall<AXSAccountValidations, AXSAuthorizationApiError>

    /**
     * Request Verification Code
     */
    fun requestOtp(
        phoneNumber: String,
        mode: AXSOtpMode,
        countryCode: Int,
        phoneId: String,
        token: AXSTempToken
    ): AXSCall<AXSRequestVerificationCodeResponse, AXSRequestOtpError>

    /**
     * Submit Verification Code Request
     */
    fun submitOtpVerificationCode(
        code: String,
        type: AXSOtpType,
        mfaToken: String,
        token: AXSTempToken,
    ): AXSCall<AXSVerificationCodeResponse, AXSVerifyOtpError>

    /**
     * Request flash User Account Information
     */
    fun getFlashAccounts(users: List<AXSFlashUserInfo>): AXSCall<List<AXSFlashUserProfileInfo>, AXSAuthorizationApiError>
}
