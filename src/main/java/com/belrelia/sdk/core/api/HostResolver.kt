package com.belrelia.sdk.core.api

import android.content.Context
import com.belrelia.sdk.core.base.AXSEnvironment

/**
 * Finds an API family's host in the settings: the environment's string array lists one host per
 * [ApiType], in the enum's order, each ending in "/".
 */
class HostResolver(private val context: Context) {
    fun getHost(type: ApiType, env: AXSEnvironment): String =
        context.resources.getStringArray(env.hosts)[type.ordinal]
}
