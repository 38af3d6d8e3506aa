/*
 * Hosts the review-transfer navigation graph for one order and recipient email, passed in as the
 * review fragment's arguments. When the result model emits isRevoked, the activity returns that
 * flag to its caller and closes.
 */
package com.belrelia.sdk.ui.content.tickets.details.transferred

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.content.tickets.details.transferred.review.ReviewTransferFragmentArgs
import com.belrelia.sdk.ui.content.tickets.details.transferred.review.ReviewTransferResultViewModel
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class AXSTransferDetailsActivity : AXSIntegrationActivity(R.navigation.axs_order_detail_review_transfer) {

    companion object {
        /**
         * Extra key holding the boolean isRevoked value in the returned result intent.
         */
        const val KEY_RESULT_RECALLED = "com.belrelia.sdk.tickets.transfer.recalled"

        fun getIntent(context: Context,
                      order: AXSOrder,
                      recipientEmail: String
        ): Intent =
            Intent(context, AXSTransferDetailsActivity::class.java)
                .putExtras(ReviewTransferFragmentArgs(order.uniqueOrderId, recipientEmail).toBundle())
    }

    private val model: ReviewTransferResultViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the observer is attached, so observing starts only after the state is
        // cleared.
        model.clearState()

        observeLater(model.isRevoked, this) { isRevoked ->
            Intent().apply {
                putExtra(KEY_RESULT_RECALLED, isRevoked)
            }.also {
                // Both true and false return RESULT_OK, so callers must read the extra to tell
                // them apart.
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        }
    }
}
