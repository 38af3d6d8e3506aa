/*
 * Shows an e-ticket order on a two-sided card. The front lists the tickets, each with a barcode
 * drawn by BarcodeRepository, or shows the livestream instead; the back holds the terms. `init`
 * wires the front card's event title, the terms flip, the OTP transfer and the refund button. It
 * then observes `refundProgress` to toggle a loader and report success or failure in two different
 * banners. `getTrueUpgradeViewData` points the base fragment at this layout's upgrade banner stub
 * and touch blocker.
 */
package com.belrelia.sdk.ui.content.tickets.details.etickets

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.repositories.barcode.BarcodeRepository
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.content.tickets.details.base.BannerMessageHandler
import com.belrelia.sdk.ui.content.tickets.details.base.LivestreamData
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBarcodeBaseFragment
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBarcodeBaseViewModel
import com.belrelia.sdk.ui.content.tickets.details.base.TicketViewHolder
import com.belrelia.sdk.ui.content.tickets.details.base.helpers.TicketDetailsStateHelper
import com.belrelia.sdk.ui.databinding.AxsTicketsBaseTicketDetailsItemBinding
import com.belrelia.sdk.ui.databinding.AxsTicketsETicketFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.belrelia.sdk.ui.content.tickets.details.orderIdArgument

/**
 * An e-ticket order: a card with each ticket's barcode (its back holds the terms), or the
 * livestream; the True Upgrade offer, refund, and the transfer that asks for a one-time password.
 */
internal class ETicketsFragment : TicketDetailsBarcodeBaseFragment<AxsTicketsETicketFragmentBinding>() {

    /**
     * The order id argument is passed to Koin so the view model is built for this order.
     */
    override val viewModel: TicketDetailsBarcodeBaseViewModel by viewModel { parametersOf(orderIdArgument) }
    private val barcodeRepository: BarcodeRepository by inject()
    private val stateHelper: TicketDetailsStateHelper by inject()

    /**
     * Runs at construction, so the layout and title are configured before any view is created.
     */
    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_e_ticket_fragment)
            setTitle(R.string.axs_e_ticket_title)
        }
    }

    override fun init() {
        super.init()
        val front = binding.axsETicketSharedContent
        front.axsTicketDetailsIncludeEvent.text = viewModel.order.event.title
        // Tapping the terms flips to the back; the back's own tap listener flips back to the
        // front.
        front.axsTicketDetailsIncludeTerms.setOnClickListener { flip(true) }
        binding.axsETicketContentFlipBack.setOnClickListener { flip(false) }
        // Transfer always goes through the view model's one-time-password flow.
        front.axsTicketDetailsIncludeTransfer.setOnClickListener { viewModel.transferWithOtp() }
        // This order-status banner receives only the success message; the error goes to the
        // general `axsETicketBanner` instead.
        val status = BannerMessageHandler(binding.axsETicketOrderStatusBanner)
        // The initial visibility comes from `TicketDetailsStateHelper.refundAvailable`, which is
        // true only when refunds are enabled and the order's refund status is "RefundAvailable".
        front.axsTicketDetailsIncludeRefund.makeVisibleOrGone(stateHelper.getState(viewModel.order, viewModel.isRefundEnabled).refundAvailable)
        front.axsTicketDetailsIncludeRefund.setOnClickListener { viewModel.requestRefund() }
        // While loading, only the loader changes and the method returns early; the button and
        // banners are updated only once a result arrives.
        viewModel.refundProgress.observeLater(viewLifecycleOwner) {
            binding.axsETicketRefundLoader.makeVisibleOrGone(it.isLoading)
            if (it.isLoading) return@observeLater
            // The button is hidden only after a successful request (data true); on false or null
            // it stays, so the user can try again.
            front.axsTicketDetailsIncludeRefund.makeVisibleOrGone(it.data != true)
            // Any result other than true, null included, shows the refund error.
            if (it.data == true) ticketDetailsHelper.showRefundRequestedUI(status, AXSBanner.Type.Success)
            else ticketDetailsHelper.showRefundErrorUI(BannerMessageHandler(binding.axsETicketBanner))
        }
    }

    /**
     * Exactly one of the two card sides is visible after each call.
     */
    private fun flip(toBack: Boolean) {
        binding.axsETicketContent.makeVisibleOrGone(!toBack)
        binding.axsETicketContentBack.makeVisibleOrGone(toBack)
    }

    override fun initTicketsMode() {
        binding.axsETicketSharedContent.axsTicketDetailsIncludeList.apply {
            layoutManager = LinearLayoutManager(context)
            // Only `availableTickets` are listed; each row's stable id is the hash of the ticket
            // id widened to Long.
            adapter = SimpleRecyclerViewAdapter(viewModel.order.availableTickets, { it.id.hashCode().toLong() }) { ETicketViewHolder(it) }
        }
    }

    /**
     * The stream description is always shown; the enter button appears only once `isStarted`, and
     * it opens `data.uri` in the browser.
     */
    override fun initLivestreamMode(data: LivestreamData) {
        with(binding.axsETicketSharedContent) {
            axsTicketDetailsIncludeLivestream.text = data.description
            axsTicketDetailsIncludeLivestream.makeVisible()
            axsTicketDetailsIncludeLivestreamEnter.makeVisibleOrGone(data.isStarted)
            axsTicketDetailsIncludeLivestreamEnter.setOnClickListener { requireContext().launchInBrowser(data.uri) }
        }
    }

    /**
     * This screen asks for a close button on the upgrade banner and uses the shared banner text
     * colour for the foreground.
     */
    override fun getTrueUpgradeViewData() = TrueUpgradeViewData(
        viewStub = binding.axsETicketTrueUpgradeBanner,
        touchBlocker = binding.axsETicketDetailTouchBlocker,
        shouldShowCloseBtn = true,
        foregroundColor = ContextCompat.getColor(requireContext(), R.color.axs_banner_text),
        backgroundDrawableRes = R.drawable.axs_true_upgrade_background
    )

    /** A ticket with its gate barcode. */
    private inner class ETicketViewHolder(parent: ViewGroup) :
        TicketViewHolder(parent, R.layout.axs_tickets_e_ticket_item, parent.context, viewModel.order, false) {

        // The base details views are bound from the included `axsETicketItemDetails` view inside
        // the item layout; the holder passes false for `fanclubMemberIdEnabled`, so the fan-club
        // id never shows here.
        override val baseBinding = AxsTicketsBaseTicketDetailsItemBinding.bind(itemView.findViewById(R.id.axsETicketItemDetails))
        private val barcode: ImageView = itemView.findViewById(R.id.axsETicketItemBarcode)

        override fun bind(item: AXSTicket) {
            super.bind(item)
            // The digital-seat views belong to the shared details layout but have no use on an
            // e-ticket, so they are hidden after every bind.
            listOf(baseBinding.axsTicketDetailsItemDigitalSeatGroup, baseBinding.axsTicketDetailsItemDigitalSeatBarcodeNotScanned,
                baseBinding.axsTicketDetailsItemDigitalSeatBarcodeShare).forEach(View::makeGone)
            // A ticket without a barcode gets a null bitmap, which clears any image left from a
            // recycled row; the content description carries the raw barcode text.
            barcode.setImageBitmap(item.barcode?.let { barcodeRepository.generateDigitalSeatBarcode(it) })
            barcode.contentDescription = item.barcode
        }
    }
}
