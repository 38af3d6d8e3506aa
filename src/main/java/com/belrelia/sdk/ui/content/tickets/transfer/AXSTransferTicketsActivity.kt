package com.belrelia.sdk.ui.content.tickets.transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.content.tickets.details.transferred.preview.PreviewTransferResultViewModel
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class AXSTransferTicketsActivity : AXSIntegrationActivity(R.navigation.axs_order_transfer_flow) {

    private val model: PreviewTransferResultViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset before the observer is attached, so a result from an earlier transfer is not
        // reported for this one.
        model.clearState()

        observeLater(model.isTransferred, this) { isTransferred: Boolean ->
            val intent = Intent().apply { putExtra(KEY_RESULT_TRANSFERRED, isTransferred) }

            // RESULT_OK is sent whether or not the transfer happened; callers read
            // KEY_RESULT_TRANSFERRED to tell the outcome.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {

        /**
         * Indicates if the transfer was success or not
         */
        const val KEY_RESULT_TRANSFERRED = "com.belrelia.sdk.tickets.transfer.transferred"

        /**
         * Creates launch intent for the transfer process.
         *
         * Use [android.app.Activity.startActivityForResult] method with this intent to receive the result.
         *
         * @param order - A transfer eligible order
         *
         * @return Launch intent
         */
        fun getIntent(context: Context, order: AXSOrder): Intent {
            // Only the order's uniqueOrderId is passed, as navigation arguments for the transfer
            // fragment.
            return Intent(
                context,
                AXSTransferTicketsActivity::class.java
            ).putExtras(TransferFlashTicketsFragmentArgs(order.uniqueOrderId).toBundle())
        }
    }
}
