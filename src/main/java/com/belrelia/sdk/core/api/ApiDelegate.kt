/*
 * Supplies the environment, host resolver, credentials and per-URL protection token that BaseApi
 * reads while building requests, and receives notices of blocked IPs.
 */
package com.belrelia.sdk.core.api

import com.belrelia.sdk.core.base.AXSEnvironment

interface ApiDelegate {
    val env: AXSEnvironment
    val hostResolver: HostResolver
    val appId: String
    val clientId: String
    val shortClientId: Int
    val regionId: String
    val sdkToken: String
    val clientSecret: String

    fun getUrlProtectionToken(url: String): String?

    @Suppress("Unused")
    fun notifyIpBlocked(url: String)
}
