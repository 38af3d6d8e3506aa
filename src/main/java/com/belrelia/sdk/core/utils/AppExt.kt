package com.belrelia.sdk.core.utils

import android.content.Context
import com.belrelia.sdk.core.R

/**
 * Whether the host app is the AXS app itself, as its settings declare, rather than a partner's app
 * embedding the SDK.
 */
fun Context.isAXSApp(): Boolean = resources.getBoolean(R.bool.axs_host_is_axs_app)
