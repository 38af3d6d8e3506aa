package com.belrelia.sdk.core.base

import androidx.annotation.ArrayRes
import com.belrelia.sdk.core.R

/**
 * The server environment the SDK talks to, with the settings array that holds its hosts.
 */
enum class AXSEnvironment(@ArrayRes internal val hosts: Int) {
    Production(R.array.axs_hosts_production)
}
