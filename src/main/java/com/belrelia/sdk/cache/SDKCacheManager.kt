/*
 * Implements CacheManager by backing each property with a delegate. Most values live in one
 * private SharedPreferences file, and objects are stored there as JSON through a single shared
 * Gson instance. Order history is instead written as a JSON file in the app cache directory. Reads
 * and writes pass straight through the delegates, so assigning null or false is how clearUserCache
 * removes entries.
 */
package com.belrelia.sdk.cache

import android.content.Context

import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.core.utils.GsonFileDelegate
import com.belrelia.sdk.core.utils.SharedPrefsDelegate.Companion.fromJsonOrDefault
import com.belrelia.sdk.core.utils.SharedPrefsDelegate.Companion.ofBool
import com.belrelia.sdk.core.utils.SharedPrefsDelegate.Companion.ofLong
import com.belrelia.sdk.core.utils.SharedPrefsDelegate.Companion.ofObj
import com.belrelia.sdk.core.utils.SharedPrefsDelegate.Companion.ofString
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSForm1099Data
import com.belrelia.sdk.models.AXSIdentity
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSUserProfile
import com.google.gson.Gson

import java.io.File
import java.util.Date

internal class SDKCacheManager(context: Context) : CacheManager {

    /**
     * MODE_PRIVATE keeps the preferences file readable only by this app.
     */
    private val prefs = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * The file's modification time also serves as orderHistoryDate, so this one file holds both
     * the data and its timestamp.
     */
    private val ordersFile = File(context.cacheDir, ORDERS_CACHE_FILE)

    override var version by prefs.ofString(KEY_VERSION, "")
    /**
     * The final flag is true here, for identity and for form1099Data, and false for lastUsedToken
     * and supportedLocales.
     */
    override var userProfile by prefs.ofObj<AXSUserProfile?>(
        KEY_USER_PROFILE,
        { gson.toJson(it) },
        { gson.fromJsonOrDefault(it, AXSUserProfile::class.java) { null } },
        { null },
        true
    )
    override var identity: AXSIdentity? by prefs.ofObj<AXSIdentity?>(
        KEY_IDENTITY,
        { gson.toJson(it) },
        { gson.fromJsonOrDefault(it, AXSIdentity::class.java) { null } },
        { null },
        true
    )
    override var isIdentityPublished: Boolean by prefs.ofBool(KEY_IDENTITY_PUBLISHED, false, true)
    override var smsPermissionRequested by prefs.ofBool(KEY_SMS_PERMISSION_REQUESTED, false, true)
    override var shownEventsTimestamp by prefs.ofLong(KEY_LAST_NOTIFICATION_TIMESTAMP, 0, true)
    override var form1099Data: AXSForm1099Data? by prefs.ofObj<AXSForm1099Data?>(
        KEY_FORM_1099,
        { gson.toJson(it) },
        { gson.fromJsonOrDefault(it, AXSForm1099Data::class.java) { null } },
        { null },
        true
    )
    override var authOtpCookie: String? by prefs.ofString(KEY_AUTH_OTP_COOKIE, "")
    /**
     * clearUserCache leaves this token in place, along with identity, locales, version and the
     * timestamps.
     */
    override var lastUsedToken: AXSAccessToken? by prefs.ofObj<AXSAccessToken?>(
        KEY_LAST_TOKEN,
        { gson.toJson(it) },
        { gson.fromJsonOrDefault(it, AXSAccessToken::class.java) { null } },
        { null },
        false
    )
    override var supportedLocales: CountriesData? by prefs.ofObj<CountriesData?>(
        KEY_LOCALES_DATA,
        { gson.toJson(it) },
        { gson.fromJsonOrDefault(it, CountriesData::class.java) { null } },
        { null },
        false
    )
    override var lastIdentityPublishedTimestamp: Long by prefs.ofLong(KEY_IDENTITY_PUBLISH_TIMESTAMP, 0L, true)
    override var lastIdentityLinkedTimestamp: Long by prefs.ofLong(KEY_IDENTITY_LINK_TIMESTAMP, 0L, true)
    override var orderHistory: AXSOrderHistory? by GsonFileDelegate(gson, AXSOrderHistory::class.java, ordersFile, null, true)
    /**
     * The isFile check stops a missing file from reaching lastModified, which would report 0 and
     * yield a 1970 date. Any rewrite of the file moves this date forward.
     */
    override val orderHistoryDate get() = ordersFile.takeIf { it.isFile }?.let { Date(it.lastModified()) }

    override fun getCustomValueByKey(key: String): String? {
        // Reads any key in the same preferences file, including the SDK's own. A key that holds a
        // boolean or long, such as identity_published, throws ClassCastException from getString
        // instead of returning null.
        return prefs.getString(key, null)
    }

    /**
     * Clears profile, orders, the SMS flag and 1099 data. With true, the OTP cookie goes too, but
     * identity and token survive either way.
     */
    override fun clearUserCache(clearUserSession: Boolean) {
        userProfile = null
        orderHistory = null
        smsPermissionRequested = false
        form1099Data = null
        if (clearUserSession) {
            authOtpCookie = null
        }
    }

    companion object {

        /**
         * Changing any of these key strings leaves the values already stored under the old key
         * unreachable.
         */
        private const val PREFERENCES_KEY = "com.belrelia.sdk.core.shared_preferences"

        /**
         * The file sits in cacheDir, which Android may clear under storage pressure. orderHistory
         * and orderHistoryDate then behave as if nothing was ever stored.
         */
        private const val ORDERS_CACHE_FILE = "com.belrelia.sdk.core.orders.json"

        private const val KEY_IDENTITY = "com.axssdk.cached.identity"
        private const val KEY_IDENTITY_PUBLISHED = "identity_published"
        private const val KEY_IDENTITY_PUBLISH_TIMESTAMP = "com.axssdk.identity.publish.time"
        private const val KEY_IDENTITY_LINK_TIMESTAMP = "com.axssdk.identity.link.time"

        private const val KEY_VERSION = "axs_sdk_version"

        private const val KEY_USER_PROFILE = "com.axssdk.cached.user_preferences"

        private const val KEY_SMS_PERMISSION_REQUESTED = "com.axssdk.auth.sms.permission.requested"

        private const val KEY_AUTH_OTP_COOKIE = "com.axssdk.auth.otp.cookie"

        private const val KEY_LAST_TOKEN = "com.axssdk.auth.last_token"

        private const val KEY_FORM_1099 = "com.axssdk.account.form1099"

        private const val KEY_LAST_NOTIFICATION_TIMESTAMP = "com.axssdk.notifications.last_notification_time"

        private const val KEY_LOCALES_DATA = "com.axssdk.locales"
    }
}
