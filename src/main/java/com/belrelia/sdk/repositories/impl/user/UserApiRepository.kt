/*
 * The profile getters read cache.userProfile on every call, and setProfile is the only method here
 * that writes it, so the getters reflect whatever was last stored. Every other method wraps one
 * UserApi request in an AXSCall.
 */
package com.belrelia.sdk.repositories.impl.user

import com.belrelia.sdk.api.models.user.ProfileUpdateInfo
import com.belrelia.sdk.api.models.user.UserAttribute
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.UserRepository

/**
 * [UserRepository] over the account service's [UserApi]; the signed-in user, their token and Flash
 * Seats accounts come from the cache.
 */
class UserApiRepository(private val api: UserApi, private val cache: CacheManager) : UserRepository {
    /**
     * Prefers the single linkedFlashUser and falls back to the first of linkedFlashUsers. The
     * result is null when no profile is cached or when neither is present.
     */
    override fun getDefaultFlashUser() = getProfile()?.let { it.linkedFlashUser ?: it.linkedFlashUsers.firstOrNull() }

    /**
     * Returns an empty list, never null, when no profile is cached.
     */
    override fun getLinkedFlashUsers() = getProfile()?.linkedFlashUsers.orEmpty()

    override fun getAccessToken() = getProfile()?.token

    /**
     * Storing null clears the cached profile, after which the getters above return null or an
     * empty list.
     */
    override fun setProfile(value: AXSUserProfile?) { cache.userProfile = value }

    override fun getProfile() = cache.userProfile

    override fun getCustomersData(accessToken: AXSAccessToken) = AXSCall { api.getCustomersData(accessToken) }

    override fun getRecentTransferredContactList() = AXSCall { api.getRecentTransferredContactList() }

    override fun loadUserProfile(accessToken: AXSAccessToken) = AXSCall { api.getUserPreferences(accessToken) }

    override fun sendChangePhoneNumberEmail(phoneNumber: String, countryCode: Int) =
        AXSCall { api.sendChangePhoneNumberEmail(phoneNumber, countryCode) }

    override fun checkChangePhoneNumberStatus() = AXSCall { api.checkChangePhoneNumberStatus() }

    /**
     * An empty otpCookie is handed to UserApi as null, so an empty string and a missing cookie
     * reach it the same way.
     */
    override fun saveUserProfile(profile: ProfileUpdateInfo, token: AXSAccessToken, otpCookie: String) =
        AXSCall { api.saveUserPreferences(profile, token, otpCookie.ifEmpty { null }) }

    override fun changePassword(newPassword: String, accessToken: AXSAccessToken) =
        AXSCall { api.changePassword(newPassword, accessToken) }

    override fun setNewPassword(userId: String, newPassword: String, accessToken: AXSAccessToken) =
        AXSCall { api.setNewPassword(userId, newPassword, accessToken) }

    override fun mustAgreeWith1099(accessToken: AXSAccessToken) = AXSCall { api.get1099AgreementStatus(accessToken) }

    /**
     * The attribute value joins region and time with a colon, so regionId "12" and timestamp
     * 1700000000 give "12:1700000000". The email is passed as a separate argument.
     */
    override fun saveCovidAgreement(email: String, key: String, regionId: String, timestamp: Long) =
        AXSCall { api.saveCovidAgreement(email, UserAttribute(key, "$regionId:$timestamp")) }
}
