/*
 * Shows the details of a resale listing for an order's tickets: section, row, seats, event,
 * expiration, price, quantity, notes and a seller fee breakdown. Each subclass supplies the view
 * model and a title string resource. onViewCreated fills the fixed fields from the model once,
 * then observes the model's seller-fee state to switch between a loader, the fee rows and a
 * warning banner with a retry. Back and home presses are held back while a listing operation runs
 * or after it has succeeded.
 */
package com.belrelia.sdk.ui.content.tickets.details.listed

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.belrelia.sdk.api.models.user.tickets.listing.AXSSellerFees
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.data.DateFormatStyle
import com.belrelia.sdk.ui.data.dateFormatter
import com.belrelia.sdk.ui.data.timeFormatter
import com.belrelia.sdk.ui.databinding.AxsTicketsListingDetailsFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSEventView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.DateFormat

@Suppress("SameParameterValue")
abstract class ListingDetailsFragment<Model : ListingDetailsViewModel>
    : BaseFragment<AxsTicketsListingDetailsFragmentBinding>() {

    abstract val model: Model

    @get:StringRes
    abstract val title: Int

    protected val appModel by sharedViewModel<AppViewModel>()

    /**
     * Only the layout is set here, because the object is still being built when this block runs.
     */
    init {
        configureFragment {
            layoutId = R.layout.axs_tickets_listing_details_fragment
        }
    }

    protected fun getEventDateFormat(timezone: String?): DateFormat =
        Services.dateFormatter(DateFormatStyle.Medium, timezone)

    protected fun getEventTimeFormat(timezone: String?): DateFormat =
        Services.timeFormatter(DateFormatStyle.Short, timezone)

    override fun bind(view: View) = AxsTicketsListingDetailsFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is set here and not in init, because the subclass's title is not yet
        // initialized while the base class init block runs.
        configureFragment {
            setTitle(this@ListingDetailsFragment.title)
        }

        // A null section or row falls back to the multiple-sections or multiple-rows text; the
        // seats text is shown as given.
        binding.axsListingDetailsSection.text =
            model.section ?: getString(R.string.axs_mixed_tickets_multiple_sections)
        binding.axsListingDetailsRow.text =
            model.row ?: getString(R.string.axs_mixed_tickets_multiple_rows)
        binding.axsListingDetailsSeat.text = model.seats

        binding.axsListingDetailsEventInfo.setupWithEvent(model.order.event)

        initWithData(model.data)

        // The loader is visible only while loading, and the fee group only when loading has
        // finished with Loaded fees. The early return keeps a loading state from filling the rows
        // or raising a banner.
        model.sellerFees.observe(viewLifecycleOwner) { state ->
            makeVisibleOrGone(binding.axsListingDetailsFeesLoader, state.isLoading)
            val data = state.data
            makeVisibleOrGone(
                binding.axsListingDetailsFeesGroup,
                !state.isLoading && data is ListingDetailsViewModel.SellerFees.Loaded
            )

            if (state.isLoading)
                return@observe

            when (data) {
                // Idle or null data changes nothing beyond the visibility already set above, so
                // the fee group stays hidden.
                ListingDetailsViewModel.SellerFees.Idle, null -> {}
                is ListingDetailsViewModel.SellerFees.Loaded -> initFees(data.fees)
                is ListingDetailsViewModel.SellerFees.Error ->
                    showOperationFailedError(data.e) { model.reloadFees() }
            }
        }
    }

    override fun onHomePressed(): Boolean = onBackPressed()

    /**
     * Returning true consumes the press, so the user cannot leave mid-operation or after a
     * success. Veritix orders pass the order-details destination and true to navigateUp instead of
     * the default back handling.
     */
    override fun onBackPressed() =
        if (model.operationProgress.isLoading || model.operationProgress.data == ListingDetailsViewModel.OperationResult.Success) {
            true
        } else if (model.order.system == AXSOrder.System.Veritix) {
            getNavController().navigateUp(R.id.axs_order_details, true)
        } else {
            super.onBackPressed()
        }

    /**
     * Open so subclasses can extend it. The quantity is the number of the model's tickets, not a
     * value from data, and the transferring note shows only for UK and SE orders.
     */
    protected open fun initWithData(data: ListingDetailsViewModel.ListingInfo) {
        val currencyFormat =
            model.region.getCurrencyFormat(model.order.currencyCode)

        binding.axsListingDetailsExpiration.text = getListingExpiration(data)

        binding.axsListingDetailsMyPrice.text =
            currencyFormat.format(data.pricePerTicket)

        binding.axsListingDetailsQuantity.text = model.tickets.size.toString()

        binding.axsListingDetailsNotes.text = data.notes

        makeVisibleOrGone(
            binding.axsListingDetailsTransferringNote,
            listOf(
                AXSRegionData.UK, AXSRegionData.SE
            ).contains(model.order.region)
        )
    }

    internal fun initFees(data: AXSSellerFees) {
        val currencyFormat =
            model.region.getCurrencyFormat(model.order.currencyCode)

        val taxesSupported = model.taxesSupported()

        binding.axsListingDetailsSubtotal.text =
            currencyFormat.format(data.purchasePrice)

        // Deductions are negated so they show as negative amounts; a connection fee of 2.5 is
        // formatted as -2.5.
        binding.axsListingDetailsConnectionFee.text =
            currencyFormat.format(data.connectionFee * -1f)

        // The tax rows are hidden when taxes are not supported, but their text is still filled in.
        makeVisibleOrGone(
            binding.axsListingDetailsTaxOnFeeGroup,
            taxesSupported
        )
        binding.axsListingDetailsTaxOnFee.text =
            currencyFormat.format(data.salesTaxOnFee * -1f)

        makeVisibleOrGone(
            binding.axsListingDetailsAdmissionTaxGroup,
            taxesSupported
        )
        binding.axsListingDetailsAdmissionTax.text =
            currencyFormat.format(data.admissionTax * -1f)

        binding.axsListingDetailsTotalPrice.text =
            currencyFormat.format(data.totalPrice)
    }

    protected fun showOperationFailedError(e: AXSApiError?, retry: () -> Unit) {
        // isFullError is true when the error is null or its message is null or blank. The banner
        // then shows the generic retry text and a reload button, and otherwise shows the server
        // message.
        val isFullError = e?.message.isNullOrBlank()
        binding.axsListingDetailsBanner.reset()
            .message(AXSBanner.Type.Warning, e?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.axs_app_unknown_error_action_retry))
            .apply {
                // Without a server message offer a reload, otherwise just let the user close the banner
                if (isFullError) {
                    button(R.string.axs_app_error_reload) { retry() }
                } else {
                    icon(R.drawable.axs_ic_close) { it.hide() }
                }
            }
            .show()
    }

    @Suppress("IfThenToSafeAccess")
    private fun getListingExpiration(listingInfo: ListingDetailsViewModel.ListingInfo): String {
        // A null expiry date means the listing runs until resale ends. Otherwise the date and time
        // are both formatted in the expiry's own time zone, and an empty string replaces a missing
        // time zone label.
        return if (listingInfo.expires.date == null) {
            getString(R.string.axs_sell_expire_option_end_of_resale)
        } else {
            getString(
                R.string.axs_listing_details_expiration_date_format,
                listingInfo.expires.format(getEventDateFormat(listingInfo.expires.timeZone)),
                listingInfo.expires.format(getEventTimeFormat(listingInfo.expires.timeZone)),
                AXSEventView.getTimeZone(listingInfo.expires) ?: ""
            )
        }
    }
}
