/*
 * Sets up e-ticket sharing on the common recipient screen. The view model offers only the order's
 * Available tickets. The fragment's next packs the order id, the selected ids and the trimmed
 * names and e-mail into ReviewShareFragmentArgs, then navigates to the share review.
 */
package com.belrelia.sdk.ui.content.tickets.share

import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.tickets.ArgsNavDirections
import com.belrelia.sdk.ui.content.tickets.details.orderIdArgument
import com.belrelia.sdk.ui.content.tickets.share.review.ReviewShareFragmentArgs
import com.belrelia.sdk.ui.content.tickets.transfer.TicketsRecipientFragment
import com.belrelia.sdk.ui.content.tickets.transfer.TicketsRecipientViewModel
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The share's start: the order's available e-tickets and the recipient. */
class ShareETicketsViewModel(
    orderId: String,
    findOrderById: FindOrderById,
    emailRegexp: () -> String
) : TicketsRecipientViewModel(orderId, findOrderById, emailRegexp) {
    /**
     * Only tickets with status Available can be picked for sharing.
     */
    override val tickets = order.tickets.filter { it.status == AXSTicket.Status.Available }
}

/** Chooses the e-tickets to share and their recipient. */
class ShareETicketsFragment : TicketsRecipientFragment<ShareETicketsViewModel>(R.string.axs_share_tickets_title) {

    override val model: ShareETicketsViewModel by viewModel { parametersOf(orderIdArgument) }

    /**
     * Names and e-mail are trimmed before they are bundled, so " Ana " arrives as "Ana", and a
     * blank last name arrives as an empty string.
     */
    override fun next() = getNavController().navigate(
        ArgsNavDirections(
            R.id.action_axs_share_e_tickets_to_review_share,
            ReviewShareFragmentArgs(orderIdArgument, model.selectedIds, model.firstName.value.trim(),
                model.lastName.value.trim(), model.email.value.trim()).toBundle()
        )
    )
}
