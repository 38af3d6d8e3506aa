/*
 * Turns each AuthRepository call into an AuthApi request. Argument values become a JSON body map
 * or a payload class, temporary tokens are unwrapped to their token string, and a region is
 * reduced to its regionId. The request is wrapped in AXSCall without any mapping, so callers get
 * AuthApi's response and error types.
 */
package com.belrelia.sdk.repositories.impl.user.auth

import com.belrelia.sdk.api.models.user.auth.AXSFlashUserInfo
import com.belrelia.sdk.api.models.user.auth.AXSTempToken
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.auth.AXSPlusIdUserDetails
import com.belrelia.sdk.repositories.user.auth.AuthRepository

/**
 * [AuthRepository] over the sign-in service's [AuthApi]; each call builds its request when it is
 * executed.
 */
class AuthApiRepository(private val api: AuthApi) : AuthRepository {

    /**
     * All four values go into the query string of a GET; none go into a body.
     */
    override fun checkPlusIdStatus(token: String, signature: String, timestamp: String, region: AXSRegionData) = AXSCall {
        api.checkPlusIdStatus(mapOf("token" to token, "signature" to signature, "timestamp" to timestamp, "regionId" to region.regionId))
    }

    /**
     * The user details object is nested under "user" in the JSON body, beside the token and
     * regionId.
     */
    override fun fillPlusIdDetails(token: String, userInfo: AXSPlusIdUserDetails, region: AXSRegionData) = AXSCall {
        api.fillPlusIdDetails(mapOf("token" to token, "user" to userInfo, "regionId" to region.regionId))
    }

    /**
     * A null provider posts to auth/signin itself. The social variants below append their provider
     * name to the path, so "apple" gives auth/signin/apple.
     */
    override fun signIn(email: String, password: String) = AXSCall {
        api.signIn(null, mapOf("email" to email, "password" to password))
    }

    override fun signInWithFacebook(facebookUserId: String, facebookAccessToken: String) = AXSCall {
        api.signIn("facebook", mapOf("userId" to facebookUserId, "accessToken" to facebookAccessToken))
    }

    override fun signInWithApple(code: String, redirectUrl: String) = AXSCall {
        api.signIn("apple", mapOf("code" to code, "redirectUrl" to redirectUrl))
    }

    override fun signInWithBlizzard(blizzardAccessToken: String, redirectUrl: String) = AXSCall {
        api.signIn("blizzard", mapOf("accessToken" to blizzardAccessToken, "redirectUrl" to redirectUrl))
    }

    /**
     * The consent flag is sent as a JSON boolean under marketingConsent. The legal data and
     * location objects are nested whole in the body.
     */
    override fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        isMarketingConsentAccepted: Boolean,
        acceptedLegalData: AXSLegalData,
        location: AXSLocation,
    ) = AXSCall {
        api.signUp(mapOf("firstName" to firstName, "lastName" to lastName, "email" to email, "password" to password,
            "marketingConsent" to isMarketingConsentAccepted, "acceptedLegalData" to acceptedLegalData, "location" to location))
    }

    override fun resetPassword(email: String) = AXSCall { api.resetPassword(email) }

    override fun sendVerificationEmail(userToken: AXSTempToken) = AXSCall { api.sendVerificationEmail(userToken.token) }

    override fun sendMigrateEmail(email: String, userToken: AXSTempToken) = AXSCall { api.sendMigrateEmail(email, userToken.token) }

    override fun getEmailVerificationStatus(userToken: AXSTempToken) = AXSCall { api.getValidations(userToken.token) }

    /**
     * The country code is sent as a string, so 44 becomes "44". It travels with the phone number,
     * the mode's method value and phoneId.
     */
    override fun requestOtp(phoneNumber: String, mode: AXSOtpMode, countryCode: Int, phoneId: String, token: AXSTempToken) = AXSCall {
        api.requestOtp(RequestOtpPayload(countryCode.toString(), phoneNumber, mode.method, phoneId), token.token)
    }

    /**
     * mfaToken, the type's value and the code go into VerifyOtpPayload in that order.
     */
    override fun submitOtpVerificationCode(code: String, type: AXSOtpType, mfaToken: String, token: AXSTempToken) = AXSCall {
        api.verifyOtp(VerifyOtpPayload(mfaToken, type.value, code), token.token)
    }

    /**
     * Takes no temporary token; AuthApi signs this request with the signed-in user's token
     * instead.
     */
    override fun getFlashAccounts(users: List<AXSFlashUserInfo>) = AXSCall { api.getFlashAccounts(users) }
}
