/*
 * Subclasses pass a navigation graph id. onCreate sets the activity layout and places a
 * NavHostFragment for that graph into axs_nav_host, using the intent's extras as the start
 * destination's arguments.
 */
package com.belrelia.sdk.ui.integration

import android.os.Bundle
import androidx.annotation.NavigationRes
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.belrelia.sdk.ui.R

/**
 * Hosts one of the SDK's navigation graphs; the intent's extras are the start destination's
 * arguments.
 */
open class AXSIntegrationActivity(@NavigationRes private val graph: Int) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.axs_integration_activity)
        // Runs only on first creation, because after recreation the fragment manager restores the
        // host itself. commitNow makes the host present before onCreate returns, and as primary
        // navigation fragment it is the one that handles back navigation.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(graph, intent.extras)
            supportFragmentManager.beginTransaction()
                .replace(R.id.axs_nav_host, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }
}
