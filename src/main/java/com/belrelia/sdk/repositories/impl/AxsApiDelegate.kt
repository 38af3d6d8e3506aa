package com.belrelia.sdk.repositories.impl

import android.content.Context
import com.belrelia.sdk.broadcast.InAppBroadcast
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.R
import com.belrelia.sdk.core.api.ApiDelegate
import com.belrelia.sdk.core.api.HostResolver
import com.belrelia.sdk.core.base.AXSEnvironment
import com.belrelia.sdk.models.AXSAccessToken
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The [ApiDelegate] the SDK hands to its API clients: the host app's credentials from its
 * [AXSSDK.Config], the SDK's settings, and the user signed in at the time of each call.
 */
class AxsApiDelegate(private val context: Context, config: AXSSDK.Config) : ApiDelegate {
    override val env = AXSEnvironment.Production
    override val hostResolver = HostResolver(context)
    override val appId: String = context.getString(R.string.axs_app_id)
    override val clientId = config.clientId
    override val shortClientId = context.resources.getInteger(R.integer.axs_short_client_id)
    override val regionId: String = context.getString(R.string.axs_region_id)
    override val sdkToken: String = context.getString(R.string.axs_sdk_token)
    override val clientSecret = config.clientSecret

    val userAccessToken: AXSAccessToken? get() = AXSSDK.getUser().profile.userProfile?.token
    val userId: String? get() = AXSSDK.getUser().profile.userProfile?.id
    val transferTimeout = context.resources.getInteger(R.integer.axs_transfer_timeout_seconds).toLong()

    /**
     * The url signed with the client secret (HMAC-SHA256, hex), so the server can tell the SDK's
     * own requests; null, hence no header, without a secret.
     */
    override fun getUrlProtectionToken(url: String): String? = clientSecret.takeIf { it.isNotEmpty() }?.let { key ->
        Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key.toByteArray(), algorithm))
            doFinal(url.toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }

    /**
     * Tells the screens in the app to show the IP-blocked message.
     */
    override fun notifyIpBlocked(url: String) = InAppBroadcast.ShowIpBlockedMessage.send(context)
}
