/*
 * Hosts the your-tickets navigation graph and watches a shared view model for sign-out. Callers
 * build the launch intent with getIntent, whose flag onCreate reads before observing. On sign-out
 * the screen returns RESULT_OK with RES_SIGNED_OUT set, finishes, and opens the account screen
 * unless the flag was set.
 */
package com.belrelia.sdk.ui.content.tickets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.content.account.AXSMyAccountActivity
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class AXSYourTicketsActivity : AXSIntegrationActivity(R.navigation.axs_your_tickets) {

    companion object {
        private const val ARG_OVERRIDE_SIGNOUT_NAVIGATION =
            "com.belrelia.sdk.tickets.override_signout_navigation"

        /**
         * Result extra key
         */
        const val RES_SIGNED_OUT = "com.belrelia.sdk.tickets.signed_out"

        /**
         * When [overrideSignoutNavigation] is true, signing out only finishes this screen with a result;
         * otherwise the account screen is opened as well.
         */
        fun getIntent(context: Context, overrideSignoutNavigation: Boolean = false): Intent {
            return Intent(context, AXSYourTicketsActivity::class.java)
                .putExtra(
                    ARG_OVERRIDE_SIGNOUT_NAVIGATION,
                    overrideSignoutNavigation
                )
        }
    }

    private val model: AppViewModel by viewModel()
    private val sharedModel: TicketsSharedViewModel by viewModel()
    private var overrideSignOutNavigation: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra falls back to false, so the account screen is opened by default.
        overrideSignOutNavigation =
            intent.getBooleanExtra(ARG_OVERRIDE_SIGNOUT_NAVIGATION, false)

        // Because onCreate also runs when the activity is recreated, this reload is requested
        // again on each recreation.
        model.reloadOrderHistory(true)
        // The observer is tied to this activity's lifecycle, and a false value is ignored.
        sharedModel.signedOut.observe(this, Observer { signedOut ->
            if (signedOut) {
                // The result is set before finish() so the caller receives it.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(RES_SIGNED_OUT, true)
                })

                finish()

                // finish() only schedules teardown, so this check still runs and can still start
                // the next activity.
                if (!overrideSignOutNavigation) {
                    startActivity(Intent(this, AXSMyAccountActivity::class.java))
                }
            }
        })
    }
}
