/*
 * Shows a review screen for sharing an order's selected tickets with a recipient, then runs the
 * share as an OTP-protected operation. Navigation arguments build the view model, and
 * onViewCreated renders its order, recipient and tickets into the event header, recipient row and
 * ticket list. Confirm calls model.share(). The observed state feeds the base class's
 * applyOperationState, and the overridden hooks open the OTP screen, repeat the share with the OTP
 * cookie, or show a failure or success dialog.
 */
package com.belrelia.sdk.ui.content.tickets.share.review

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.getQuantityString
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseFragment
import com.belrelia.sdk.ui.databinding.AxsTicketsSelectableTicketHeaderBinding
import com.belrelia.sdk.ui.databinding.AxsTicketsSelectableTicketItemBinding
import com.belrelia.sdk.ui.databinding.AxsTicketsShareETicketsReviewFragmentBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ReviewShareFragment :
    OtpProtectedActionBaseFragment<AxsTicketsShareETicketsReviewFragmentBinding, ReviewShareViewModel>() {

    private val args: ReviewShareFragmentArgs by navArgs()

    /**
     * The view model is created lazily from the navigation arguments. They are passed
     * positionally, so reordering them changes which value each slot of the view model's
     * definition receives.
     */
    override val model: ReviewShareViewModel by viewModel {
        parametersOf(
            args.orderId,
            args.ticketIds,
            args.firstName,
            args.lastName,
            args.email
        )
    }

    /**
     * This model is shared at activity scope rather than owned by this fragment, so the order
     * history reload on success reaches screens that share the same model.
     */
    private val appModel: AppViewModel by sharedViewModel()

    /**
     * The layout is set at construction, before any view lifecycle callback runs.
     */
    init {
        configureFragment { layoutId = R.layout.axs_tickets_share_e_tickets_review_fragment }
    }

    /**
     * This only wraps a view that is already inflated with the generated binding; it does not
     * inflate anything.
     */
    override fun bind(view: View): AxsTicketsShareETicketsReviewFragmentBinding {
        return AxsTicketsShareETicketsReviewFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.axsReviewShareEventInfo.event.setupWithEvent(model.order.event)
        binding.axsReviewShareRecipient.setPrimaryText(
            getString(R.string.axs_shared_account_username_format, model.firstName, model.lastName)
        )
        binding.axsReviewShareRecipient.setSecondaryText(model.email)
        binding.axsReviewShareList.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        // Rows are one header, then one row per ticket (its id the row's id) and no footer.
        binding.axsReviewShareList.adapter = HeaderFooterRecyclerViewAdapter(
            model.tickets,
            { id.hashCode().toLong() },
            { parent: ViewGroup -> ReviewShareHeaderHolder(parent) },
            null,
            ::ReviewShareTicketHolder
        )
        binding.axsReviewShareEventStepLabel.setHtmlText(
            getString(R.string.axs_etickets_review_share_step)
        )

        binding.axsReviewShareConfirmBtn.setOnClickListener { model.share() }
        // The observer is tied to the view's lifecycle, so it is removed when the view is
        // destroyed. The progress indicator and the confirm button swap visibility on isLoading.
        // The operation result is applied only when not loading, so an in-flight state never opens
        // the OTP screen or a dialog.
        model.state.observe(viewLifecycleOwner) { state ->
            binding.axsReviewShareProgress.makeVisibleOrInvisible(state.isLoading)
            binding.axsReviewShareConfirmBtn.makeVisibleOrInvisible(!state.isLoading)
            if (state.isLoading.not()) {
                applyOperationState(state.data)
            }
        }
    }

    override fun goToOtp(type: AXSOtpType) {
        super.goToOtp(type)
        getNavController(this).navigate(
            ReviewShareFragmentDirections.actionAxsReviewShareToOtp(type = type)
        )
    }

    /**
     * The cookie may be null. It is handed to share unchanged.
     */
    override fun retryOperationWithOtp(otpCookie: String?) {
        super.retryOperationWithOtp(otpCookie)
        model.share(otpCookie)
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. A null error falls back to the
     * generic share error text, and OK just closes the dialog.
     */
    override fun onOperationFailed(error: String?) {
        super.onOperationFailed(error)
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setMessage(error ?: getString(R.string.axs_etickets_review_share_error))
            .setNeutralButton(R.string.axs_app_ok) { _,  _ -> }
            .show()
    }

    /**
     * The ticket count is passed twice: once to pick the plural form and once as a format
     * argument, with the email last. For example, 3 tickets selects the plural form for 3 and
     * formats it with 3 and the recipient email. The order history is reloaded, with cache
     * allowed, before leaving the screen.
     */
    override fun onOperationSucceeded() {
        super.onOperationSucceeded()
        AlertDialog.Builder(context)
            .setTitle(R.string.axs_etickets_review_share_success_title)
            .setMessage(
                requireContext().getQuantityString(
                    R.plurals.axs_etickets_review_share_success_message_format,
                    model.tickets.size,
                    model.tickets.size,
                    model.email
                )
            )
            .setCancelable(false)
            .setNeutralButton(R.string.axs_app_ok) { _, _ ->
                // Refresh the orders and return to the order details screen
                appModel.reloadOrderHistory(allowCache = true)
                getNavController(this).navigateUp(
                    destinationId = R.id.axs_order_details,
                    inclusive = true
                )
            }
            .show()
    }

    /**
     * This holder reuses the selectable ticket row but hides its fill and check views once, at
     * creation, so each row is display-only.
     */
    private inner class ReviewShareTicketHolder(parent: ViewGroup) : SimpleViewHolder<AXSTicket>(
        layoutRes = R.layout.axs_tickets_selectable_ticket_item,
        parent = parent
    ) {

        private val binding = AxsTicketsSelectableTicketItemBinding.bind(itemView).apply {
            axsListItemSelectableTicketFill.makeGone()
            axsListItemSelectableTicketChecked.makeGone()
        }

        /**
         * The section is the primary text and the price code the secondary text. Row and seat go
         * into their own fields.
         */
        override fun bind(item: AXSTicket) {
            super.bind(item)
            binding.axsListItemSelectableTicketSection.setPrimaryText(item.section)
            binding.axsListItemSelectableTicketSection.setSecondaryText(item.priceCode)
            binding.axsListItemSelectableTicketRow.text = item.row
            binding.axsListItemSelectableTicketSeat.text = item.seat
        }
    }

    /**
     * The header binds Unit, so it has no per-item data. Its number view is hidden once, when the
     * holder is created.
     */
    private class ReviewShareHeaderHolder(parent: ViewGroup) : SimpleViewHolder<Unit>(
        layoutRes = R.layout.axs_tickets_selectable_ticket_header,
        parent = parent
    ) {

        private val binding = AxsTicketsSelectableTicketHeaderBinding.bind(itemView).apply {
            axsListItemSelectableTicketHeaderNumber.makeGone()
        }
    }
}
