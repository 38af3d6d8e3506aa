package com.belrelia.sdk.ui.content.other

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The page to show, its title, and the URL at which the page closes itself (none when null).
 */
data class WebPageFragmentArgs(val url: String, val title: String = "", val appRedirectUrl: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WebPageFragmentArgs(
            requireNotNull(bundle.getString("url")), bundle.getString("title").orEmpty(), bundle.getString("appRedirectUrl")
        )
    }
}
