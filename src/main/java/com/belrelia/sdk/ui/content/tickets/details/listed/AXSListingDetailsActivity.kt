/*
 * Runs the review-listing navigation graph as its own activity and hands its outcome back to
 * whoever started it. The caller builds the intent with getIntent, which passes the order's unique
 * id and the listing id as fragment arguments. On creation the activity clears the shared result
 * model and waits for a retraction value. When a value arrives, it returns it under
 * KEY_RESULT_RETRACTED and closes.
 */
package com.belrelia.sdk.ui.content.tickets.details.listed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.content.tickets.details.listed.review.ReviewListingFragmentArgs
import com.belrelia.sdk.ui.content.tickets.details.listed.review.ReviewListingResultViewModel
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class AXSListingDetailsActivity : AXSIntegrationActivity(R.navigation.axs_order_review_listing) {

    companion object {
        const val KEY_RESULT_RETRACTED = "com.belrelia.sdk.tickets.listing.retracted"

        fun getIntent(context: Context, order: AXSOrder, listingId: String): Intent =
            Intent(context, AXSListingDetailsActivity::class.java)
                .putExtras(ReviewListingFragmentArgs(order.uniqueOrderId, listingId).toBundle())
    }

    private val model: ReviewListingResultViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retraction result is reset before the observer is attached, so only a value set
        // after this point finishes the activity.
        model.clearState()
        model.isRetracted.observeLater(this) { isRetracted ->
            val result = Intent()
            result.putExtra(KEY_RESULT_RETRACTED, isRetracted)
            // RESULT_OK is sent for both true and false, so the caller must read
            // KEY_RESULT_RETRACTED to learn whether the listing was retracted.
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }
}
