/*
 * Mixes plain accessors for the stored flash users, access token and profile with network
 * operations that return an AXSCall typed by result and error. Some calls take an AXSAccessToken
 * argument and others take none. The password, profile-save and phone-change email calls each have
 * their own error type, and the rest fail with AXSAuthorizationApiError.
 */
package com.belrelia.sdk.repositories.user

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.user.AXSChangePasswordError
import com.belrelia.sdk.api.models.user.AXSRecentContact
import com.belrelia.sdk.api.models.user.AXSSaveUserProfileError
import com.belrelia.sdk.api.models.user.AXSSendChangePhoneNumberEmailError
import com.belrelia.sdk.api.models.user.ProfileUpdateInfo
import com.belrelia.sdk.api.models.user.UserPreferenceResponse
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSCustomerInfo
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSUserProfile

import kotlin.Unit

interface UserRepository {
    /**
     * Provide default user
     */
    fun getDefaultFlashUser(): AXSFlashUser?

    /**
     * Provide Linked FlashSeats User accounts
     */
    fun getLinkedFlashUsers(): List<AXSFlashUser>

    /**
     * Nullable, so callers must handle a missing token before passing one to the calls below that
     * require it.
     */
    fun getAccessToken(): AXSAccessToken?

    fun setProfile(value: AXSUserProfile?)

    /**
     * setProfile accepts null and this getter is nullable, so a missing profile is a normal
     * result.
     */
    fun getProfile(): AXSUserProfile?

    /**
     * Get list of customers in regions
     */
    fun getCustomersData(accessToken: AXSAccessToken): AXSCall<List<AXSCustomerInfo>, AXSAuthorizationApiError>

    fun getRecentTransferredContactList(): AXSCall<List<AXSRecentContact>, AXSAuthorizationApiError>

    fun loadUserProfile(accessToken: AXSAccessToken): AXSCall<UserPreferenceResponse, AXSAuthorizationApiError>

    fun sendChangePhoneNumberEmail(
        phoneNumber: String,
        countryCode: Int
    ): AXSCall<Int, AXSSendChangePhoneNumberEmailError>

    fun checkChangePhoneNumberStatus(): AXSCall<Boolean, AXSAuthorizationApiError>

    /**
     * Returns the same UserPreferenceResponse type as loadUserProfile, and needs an otpCookie
     * string in addition to the token.
     */
    fun saveUserProfile(
        profile: ProfileUpdateInfo,
        token: AXSAccessToken,
        otpCookie: String,
    ): AXSCall<UserPreferenceResponse, AXSSaveUserProfileError>

    fun changePassword(
        newPassword: String,
        accessToken: AXSAccessToken,
    ): AXSCall<Unit, AXSChangePasswordError>

    /**
     * Unlike changePassword, this names the target userId; both share AXSChangePasswordError.
     */
    fun setNewPassword(
        userId: String,
        newPassword: String,
        accessToken: AXSAccessToken,
    ): AXSCall<Unit, AXSChangePasswordError>

    fun mustAgreeWith1099(accessToken: AXSAccessToken): AXSCall<Boolean, AXSAuthorizationApiError>

    fun saveCovidAgreement(
        email: String,
        key: String,
        regionId: String,
        timestamp: Long
    ): AXSCall<Unit, AXSAuthorizationApiError>
}
