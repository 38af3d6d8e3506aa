/*
 * Shows the details of one existing listing and lets the user retract it. The view model is built
 * from the order and listing ids passed as navigation arguments. A retract click starts the
 * operation, and the observer of its progress handles the result. On success, a dialog's OK button
 * records the retraction in the shared result model, force-reloads order history and navigates up;
 * on error, the user is offered a retry.
 */
package com.belrelia.sdk.ui.content.tickets.details.listed.review

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsFragment
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsViewModel
import com.belrelia.sdk.ui.template.AXSEventView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.TimeZone

class ReviewListingFragment : ListingDetailsFragment<ReviewListingViewModel>() {

    private val args: ReviewListingFragmentArgs by navArgs()

    /**
     * Koin's sharedViewModel is scoped to the host activity, so the isRetracted flag set here can
     * still be read after this fragment is gone.
     */
    private val resultModel: ReviewListingResultViewModel by sharedViewModel()
    override val model: ReviewListingViewModel by viewModel {
        parametersOf(args.orderId, args.listingId)
    }

    override val title: Int = R.string.axs_listing_details_title

    init {
        configureFragment { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This screen never shows the preview button frame or the card info block.
        binding.axsPreviewListingDetailsBtnFrame.makeGone()

        // The progress indicator and the retract button swap visibility, so the user cannot start
        // a second retract while one is loading.
        model.operationProgress.observe(viewLifecycleOwner) { state ->
            binding.axsListingDetailsOperationProgress.makeVisibleOrInvisible(state.isLoading)
            binding.axsListingDetailsRetractBtn.makeVisibleOrInvisible(!state.isLoading)

            if (!state.isLoading) {
                // The result is handled only once loading has finished. A null result, or any
                // result that is neither Success nor Error, is ignored.
                handleListingOperationResult(state.data)
            }
        }

        binding.axsListingDetailsRetractBtn.setOnClickListener {
            model.retract()
        }

        binding.axsListingDetailsCardInfo.makeGone()
    }

    private fun handleListingOperationResult(data: ListingDetailsViewModel.OperationResult?) {
        if (data is ListingDetailsViewModel.OperationResult.Success) {
            AlertDialog.Builder(context)
                .setTitle(R.string.axs_listing_notification_success_title)
                .setCancelable(false)
                .setMessage(R.string.axs_listing_notification_listing_deleted)
                .setNeutralButton(R.string.axs_app_ok) { _: DialogInterface, _: Int ->
                    resultModel.isRetracted.value = true

                    appModel.reloadOrderHistory(forceReload = true)
                    getNavController().navigateUp(R.id.axs_order_details, inclusive = true)
                }
                .show()
        } else if (data is ListingDetailsViewModel.OperationResult.Error) {
            // The stored progress is cleared before the error is shown. The retry in the error
            // callback starts the same retract again.
            model.resetOperationProgress()

            showOperationFailedError(data.e) {
                model.retract()
            }
        }
    }

    override fun initWithData(data: ListingDetailsViewModel.ListingInfo) {
        super.initWithData(data)

        // The status line is shown only when the created date is present.
        binding.axsListingDetailsStatus.makeVisibleOrGone(data.created.date != null)

        // The date, the time and the time zone label all use the device's default zone id, and the
        // label falls back to an empty string.
        val timeZone = TimeZone.getDefault().id
        binding.axsListingDetailsStatus.text = getString(
            R.string.axs_listing_details_created_date_format,
            data.created.format(getEventDateFormat(timeZone)),
            data.created.format(getEventTimeFormat(timeZone)),
            AXSEventView.getTimeZone(data.created.copy(timeZone = timeZone)) ?: ""
        )
    }
}
