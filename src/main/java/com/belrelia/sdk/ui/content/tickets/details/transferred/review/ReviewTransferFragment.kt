/*
 * Shows a transfer's details for review and lets the user recall a pending transfer. The view
 * model is built from the order id and recipient email passed as navigation arguments. Tapping
 * recall opens a confirmation dialog, and its "yes" button asks the model to revoke the transfer.
 * The model's loader drives the progress bar and the buttons, and once it carries a result it
 * shows a success or error dialog. On success the shared result model is flagged, order history is
 * force-reloaded and navigation goes back.
 */
package com.belrelia.sdk.ui.content.tickets.details.transferred.review

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.content.tickets.details.transferred.TransferDetailsFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ReviewTransferFragment: TransferDetailsFragment<ReviewTransferViewModel>() {
    override val title = R.string.axs_transfer_details_title

    private val args: ReviewTransferFragmentArgs by navArgs()

    /**
     * Both navigation arguments are passed to the view model's constructor parameters in this
     * order.
     */
    override val model: ReviewTransferViewModel by viewModel { parametersOf(args.orderId, args.recipientEmail) }

    override val isTransferPreviewEnabled = false

    /**
     * A getter is used, so every read reflects the model's current state rather than a value
     * captured at creation.
     */
    override val isPendingTransfer
        get() = model.pending

    internal val analyticsProvider: AnalyticsProvider by inject()

    /**
     * Scoped to the host activity, so the isRevoked flag set here outlives this fragment.
     */
    private val resultModel: ReviewTransferResultViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.axsTransferDetailsRecallBtn.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.axs_transfer_details_recall_confirmation_title)
                .setCancelable(false)
                .setMessage(R.string.axs_transfer_details_recall_confirmation_message)
                .setPositiveButton(R.string.axs_app_yes) { _, _ ->
                    with(analyticsProvider) {
                        revokeTransferAction(Clicked)
                        revokeTransferTap(Tapped)
                    }
                    // The ticket count falls back to 0 when the transfer or its ticket list is
                    // null.
                    model.revokeTransfer(veritixEventId, model.transfer?.tickets?.size ?: 0)
                }
                .setNegativeButton(R.string.axs_app_no, null)
                .show()

            // These events fire as soon as the dialog is shown, while the ones above fire only
            // when the user confirms.
            with(analyticsProvider) {
                revokeTransferAction(Appeared)
                revokeTransferPage(Appeared)
            }
        }

        // Invisible rather than gone, so the confirm button keeps its space in the layout.
        binding.axsTransferDetailsConfirmBtn.makeVisibleOrInvisible(false)

        model.loader.observe(viewLifecycleOwner) {
            binding.axsTransferDetailsProgress.makeVisibleOrInvisible(it.isLoading)
            // Recall shows only for pending transfers and not while a request runs. The group
            // collapses only when neither holds, for example for a non-pending transfer that is
            // not loading.
            val shouldShowRecallButton = model.pending && !it.isLoading
            binding.axsTransferDetailsRecallBtn.makeVisibleOrInvisible(shouldShowRecallButton)
            binding.axsTransferDetailsButtonsGroup.makeVisibleOrGone(shouldShowRecallButton || it.isLoading)
            // Data stays null until a result arrives, and true or false then picks the dialog.
            it.data?.let { success ->
                handleOperationResult(success)
            }
        }
    }

    private fun handleOperationResult(success: Boolean) {
        if (success) {
            AlertDialog.Builder(context)
                .setTitle(R.string.axs_transfer_details_revoke_success_title)
                .setCancelable(false)
                .setMessage(getString(R.string.axs_transfer_details_revoke_success))
                .setNeutralButton(R.string.axs_app_ok) { _, _ ->
                    resultModel.isRevoked.value = true
                    appModel.reloadOrderHistory(forceReload = true)
                    // Runs only after the user dismisses the dialog, once the flag is set and the
                    // history reload has been requested.
                    getNavController().navigateUp()
                }
                .show()
        }
        else {
            AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.axs_transfer_details_recall_error)
                .setNeutralButton(R.string.axs_app_ok) { _, _ -> }
                .show()
        }
    }

    /**
     * Dashes become colons, so "a-b-c" gives "a:b:c", and a null id gives an empty string.
     */
    internal val veritixEventId: String
        get() = model.order.event.ticketingVeritixEventId?.replace("-", ":").orEmpty()
}
