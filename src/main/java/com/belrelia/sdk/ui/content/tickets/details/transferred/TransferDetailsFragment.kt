/*
 * Fills the transfer details screen from a TransferDetailsViewModel subclass: the order's event,
 * the recipient's name and e-mail, and one line per ticket with its section, row and seat.
 * Subclasses choose the title, and whether the pending notice and the confirm button appear,
 * through three abstract properties. The layout is set in init, before any view exists. The title
 * is set in onViewCreated, ahead of super.
 */
package com.belrelia.sdk.ui.content.tickets.details.transferred

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseFragment
import com.belrelia.sdk.ui.databinding.AxsTicketsTransferDetailsFragmentBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A transfer's event, recipient and seats, with the buttons of the screen that shows it (confirm
 * a transfer, recall a pending one).
 */
abstract class TransferDetailsFragment<VM : TransferDetailsViewModel> :
    OtpProtectedActionBaseFragment<AxsTicketsTransferDetailsFragmentBinding, VM>() {

    @get:StringRes
    abstract val title: Int

    abstract val isTransferPreviewEnabled: Boolean

    abstract val isPendingTransfer: Boolean

    protected val appModel: AppViewModel by sharedViewModel()

    init {
        configureFragment { layoutId = R.layout.axs_tickets_transfer_details_fragment }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is read here and not in init, because a subclass property backed by a field is
        // not yet assigned while the base class's init runs.
        configureFragment { setTitle(title) }
        super.onViewCreated(view, savedInstanceState)
        binding.axsTransferDetailsEvent.setupWithEvent(model.order.event)
        with(model.recipient) {
            // listOfNotNull drops missing names, so firstName "Ana" with a null lastName shows
            // "Ana", and two null names show an empty string.
            binding.axsTransferDetailsRecipient.setPrimaryText(listOfNotNull(firstName, lastName).joinToString(" "))
            binding.axsTransferDetailsRecipient.setSecondaryText(email)
        }
        // Each ticket gets one line, and a null section, row or seat becomes an empty slot in the
        // format.
        binding.axsTransferDetailsTickets.text = model.tickets.joinToString("\n") {
            getString(R.string.axs_transfer_details_seat_format, it.section.orEmpty(), it.row.orEmpty(), it.seat.orEmpty())
        }
        binding.axsTransferDetailsPending.makeVisibleOrGone(isPendingTransfer)
        binding.axsTransferDetailsConfirmBtn.makeVisibleOrGone(isTransferPreviewEnabled)
    }
}
