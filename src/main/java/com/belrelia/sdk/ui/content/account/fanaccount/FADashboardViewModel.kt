/*
 * Holds the dashboard's state: whether a user is signed in, with their profile, plus the region,
 * legal data, dashboard options and notifications. Region and options are read once at
 * construction, and legal data starts loading in viewModelScope as soon as the instance exists.
 * reload publishes a fresh Data snapshot from the authorization and profile use cases, and
 * deleteAccount calls its use case and then reloads. getWebInterfaceUrl tags web-page URLs with
 * the configured skin.
 */
package com.belrelia.sdk.ui.content.account.fanaccount

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.core.AXSDashboardOption
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.account.AXSAccountNotification
import com.belrelia.sdk.ui.content.account.Account
import com.belrelia.sdk.usecases.locales.GetCurrentRegion
import com.belrelia.sdk.usecases.locales.GetSupportedLocales
import com.belrelia.sdk.usecases.user.flash.GetFlashUsersWithSalesBalances
import com.belrelia.sdk.usecases.user.profile.CreateUserProfileImage
import com.belrelia.sdk.usecases.user.profile.DeleteAccount
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.profile.IsUserAuthorized
import okhttp3.HttpUrl.Companion.toHttpUrl

class FADashboardViewModel(
    getCurrentRegion: GetCurrentRegion,
    private val isUserAuthorized: IsUserAuthorized,
    private val getCurrentUserProfile: GetCurrentUserProfile,
    private val getSupportedLocales: GetSupportedLocales,
    private val createUserProfileImage: CreateUserProfileImage,
    private val getFlashUsersWithSalesBalances: GetFlashUsersWithSalesBalances,
    private val config: AXSSDK.Config,
    private val deleteAccount: DeleteAccount
) : BaseViewModel() {

    @Suppress("MemberVisibilityCanBePrivate")
    class UserData(
        firstName: String,
        lastName: String,
        email: String,
        image: Bitmap?
    ) : Account.GeneralUserInfo(firstName, lastName, email, image) {
        /**
         * Adapts a loaded profile and an optional image into the shared account info type.
         */
        constructor(user: AXSUserProfile, image: Bitmap?) : this(user.firstName, user.lastName, user.email, image)
    }

    /**
     * reload sets authorized to false exactly when userData is null.
     */
    data class Data(
        val authorized: Boolean,
        val userData: UserData?
    )

    val data: AppLiveData<Data> = AppLiveData(null)
    val notificationData: AppLiveData<AXSAccountNotification> = AppLiveData(null)
    /**
     * This is evaluated once at construction. The !! throws if the region use case returns no
     * data, so creating the view model then fails.
     */
    val regionData: AXSRegionData = getCurrentRegion(GetCurrentRegion.Request()).data!!.region
    val legals: LoadableLiveData<AXSLegalData> = LoadableLiveData(null)
    val sdkOptions: List<AXSDashboardOption>? = config.dashboardConfig?.options

    init {
        legals.load(viewModelScope) {
            getSupportedLocales(GetSupportedLocales.Request()).data?.legals
        }
    }

    fun reload() {
        // This runs on the caller's thread, not in viewModelScope. Each !! throws if its use case
        // returns no data.
        data.value = if (!isUserAuthorized(IsUserAuthorized.Request()).data!!.isAuthorized) {
            Data(false, null)
        } else Data(
            true,
            getCurrentUserProfile(GetCurrentUserProfile.Request()).data!!.profile.run {
                // The image may be null, and UserData accepts a missing image.
                val profileImage = createUserProfileImage(CreateUserProfileImage.Request()).data?.profileImage
                getFlashUsersWithSalesBalances(GetFlashUsersWithSalesBalances.Request()).data!!.users
                UserData(this, profileImage)
            }
        )
    }

    /** Signs the user out and opens the delete-account page; the dashboard then shows no user. */
    fun deleteAccount() {
        deleteAccount(DeleteAccount.Request())
        // Reloading republishes data from the authorization use case, so observers see the state
        // after deletion.
        reload()
    }

    fun getWebInterfaceUrl(url: String) =
        url.toHttpUrl().newBuilder().apply {
            // When no skin is configured, the parameter name is still added, with no value.
            // toHttpUrl throws for strings that are not valid http or https URLs.
            addQueryParameter("skin", config.dashboardConfig?.fanAccountSkin)
        }.build().toString()
}
