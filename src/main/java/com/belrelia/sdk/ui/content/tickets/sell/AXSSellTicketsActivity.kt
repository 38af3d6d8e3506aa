package com.belrelia.sdk.ui.content.tickets.sell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity that launches the Sell Tickets flow.
 * @see com.belrelia.sdk.ui.content.tickets.sell.SellTicketsFragment
 */
class AXSSellTicketsActivity : AXSIntegrationActivity(R.navigation.axs_order_sell_flow) {
    private val model: SellTicketsResultViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears the result state before the observers below are attached, so leftover values from
        // an earlier flow do not count as results here.
        model.clearState()

        // Whichever result arrives first sets RESULT_OK and finishes, so the returned intent
        // carries only one of the two keys.
        model.isSold().observeLater(this) { isSold ->
            val result = Intent().also { intent ->
                intent.putExtra(KEY_RESULT_SOLD, isSold)
            }
            setResult(Activity.RESULT_OK, result)
            finish()
        }

        // Starting a conversion also ends the activity with RESULT_OK, carrying only
        // KEY_RESULT_CONVERTED.
        model.isConversionInProgress().observeLater(this) { isConversionStarted ->
            val result = Intent().also { intent ->
                intent.putExtra(KEY_RESULT_CONVERTED, isConversionStarted)
            }
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    companion object {
        /**
         * Returns an intent that can be sent to open the page to sell tickets of the order.
         * @return an intent that can be sent as parameter of [Context.startActivity]
         */
        fun getIntent(context: Context, order: AXSOrder): Intent =
            Intent(context, AXSSellTicketsActivity::class.java)
                .putExtras(SellTicketsFragmentArgs(order.uniqueOrderId).toBundle())

        /**
         * Result key: true if order was sold in current session
         */
        const val KEY_RESULT_SOLD: String = "com.belrelia.sdk.tickets.sell.sold"

        /**
         * Result key: true if tickets conversion into listing was started
         */
        const val KEY_RESULT_CONVERTED: String = "com.belrelia.sdk.tickets.sell.converted"
    }
}
