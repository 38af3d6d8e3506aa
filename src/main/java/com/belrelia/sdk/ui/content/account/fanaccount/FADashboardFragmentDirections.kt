/*
 * Builds the navigation directions for the fan-account dashboard's single action to a web page,
 * carrying a URL and an optional title as arguments.
 */
package com.belrelia.sdk.ui.content.account.fanaccount

import android.os.Bundle
import androidx.navigation.NavDirections
import com.belrelia.sdk.ui.R

class FADashboardFragmentDirections private constructor() {
    companion object {
        /**
         * The title defaults to empty, so the Bundle always carries both keys.
         */
        fun actionAxsFaDashboardToWebPage(
            url: String,
            title: String = ""
        ): NavDirections = ActionAxsFaDashboardToWebPage(url, title)
    }

    private data class ActionAxsFaDashboardToWebPage(
        val url: String,
        val title: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_axs_fa_dashboard_to_web_page

        /**
         * The getter runs on every read, so each access builds a new Bundle.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("url", this@ActionAxsFaDashboardToWebPage.url)
                putString("title", this@ActionAxsFaDashboardToWebPage.title)
            }
    }
}
