/*
 * Declares the SDK's cached state as read-write properties, plus two operations: a raw string
 * lookup by key and a user-cache clear whose flag decides whether session data is also dropped.
 */
package com.belrelia.sdk.cache

import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSForm1099Data
import com.belrelia.sdk.models.AXSIdentity
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSUserProfile
import java.util.Date

interface CacheManager {

    var version: String

    var userProfile: AXSUserProfile?

    var identity: AXSIdentity?

    var isIdentityPublished: Boolean

    var smsPermissionRequested: Boolean

    var shownEventsTimestamp: Long

    var form1099Data: AXSForm1099Data?

    var authOtpCookie: String?

    var lastUsedToken: AXSAccessToken?

    var lastIdentityPublishedTimestamp: Long

    var lastIdentityLinkedTimestamp: Long

    /**
     * Setting this to null is how clearUserCache discards stored orders.
     */
    var orderHistory: AXSOrderHistory?

    /** When the order history was last stored; null before the first. */
    val orderHistoryDate: Date?

    var supportedLocales: CountriesData?

    fun getCustomValueByKey(key: String): String?

    fun clearUserCache(clearUserSession: Boolean)
}
