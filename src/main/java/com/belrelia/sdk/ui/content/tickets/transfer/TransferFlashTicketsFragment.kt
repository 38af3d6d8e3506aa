/*
 * Builds the ticket-transfer start screen from navigation arguments, a view model and a fragment.
 * TransferFlashTicketsFragmentArgs carries the order id out of the bundle into the fragment, which
 * passes it to Koin as a parameter when building TransferFlashTicketsViewModel. The view model
 * offers the order's available tickets and loads recent contacts in the background. The fragment
 * lists those contacts as tappable rows that fill the recipient form. next() packs the order id,
 * the chosen ticket ids and the trimmed recipient into PreviewTransferFragmentArgs and navigates
 * to the preview through TransferFlashTicketsFragmentDirections.
 */
package com.belrelia.sdk.ui.content.tickets.transfer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.api.models.user.AXSRecentContact
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.tickets.ArgsNavDirections
import com.belrelia.sdk.ui.content.tickets.details.transferred.preview.PreviewTransferFragmentArgs
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.GetContiguousTickets
import com.belrelia.sdk.usecases.user.tickets.GetRecentTransferredContactList
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The order whose tickets are transferred. */
data class TransferFlashTicketsFragmentArgs(val orderId: String) : NavArgs {
    /**
     * Writes the id under "orderId", the key fromBundle reads back, so renaming one without the
     * other breaks the round trip.
     */
    fun toBundle() = bundleOf("orderId" to orderId)

    companion object {
        // Throws IllegalArgumentException through requireNotNull when the bundle holds no
        // "orderId" string.
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TransferFlashTicketsFragmentArgs(requireNotNull(bundle.getString("orderId")))
    }
}

/** From the choice of tickets and recipient to the transfer's preview. */
class TransferFlashTicketsFragmentDirections private constructor() {
    companion object {
        fun actionAxsTransferFlashTicketsToPreviewTransfer(args: PreviewTransferFragmentArgs): NavDirections =
            ArgsNavDirections(R.id.action_axs_transfer_flash_tickets_to_preview_transfer, args.toBundle())
    }
}

/**
 * The transfer's start: the order's available tickets, seat by seat, and the recipient, who can
 * be one of the recent [contacts].
 */
class TransferFlashTicketsViewModel(
    orderId: String,
    findOrderById: FindOrderById,
    getRecentTransferredContactList: GetRecentTransferredContactList,
    getContiguousTickets: GetContiguousTickets,
    emailRegexp: () -> String
) : TicketsRecipientViewModel(orderId, findOrderById, emailRegexp) {

    /**
     * Only Available tickets reach GetContiguousTickets: an order of three tickets with one not
     * Available passes two. A null result leaves an empty list.
     */
    override val tickets = getContiguousTickets(
        GetContiguousTickets.Request(order.tickets.filter { it.status == AXSTicket.Status.Available })
    ).data.orEmpty()

    /**
     * Starts with null data and loads in viewModelScope, so the request begins as the view model
     * is built and is cancelled when it is cleared.
     */
    val contacts = LoadableLiveData<List<AXSRecentContact>>(null).apply {
        load(viewModelScope) { getRecentTransferredContactList(GetRecentTransferredContactList.Request()).data }
    }

    fun useContact(contact: AXSRecentContact) {
        // Null names become empty strings, which then fail the form's not-blank rule.
        firstName.value = contact.firstName.orEmpty()
        lastName.value = contact.lastName.orEmpty()
        email.value = contact.email
    }
}

/** Chooses the tickets to transfer and their recipient. */
class TransferFlashTicketsFragment : TicketsRecipientFragment<TransferFlashTicketsViewModel>(R.string.axs_transfer_tickets_title) {

    private val args: TransferFlashTicketsFragmentArgs by navArgs()

    override val model: TransferFlashTicketsViewModel by viewModel { parametersOf(args.orderId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.contacts.observe(viewLifecycleOwner) { state ->
            val contacts = state.data.orEmpty()
            // Each emission rebuilds the rows, so the old ones are cleared first; without this,
            // contacts would repeat.
            binding.axsRecipientContacts.removeAllViews()
            binding.axsRecipientContactsTitle.makeVisibleOrGone(contacts.isNotEmpty())
            contacts.forEach { contact ->
                binding.axsRecipientContacts.addView(TextView(requireContext()).apply {
                    // Joins only the non-null name parts: first name "Ana" with a null last name
                    // gives "Ana".
                    text = getString(R.string.axs_transfer_recipient_contact_format,
                        listOfNotNull(contact.firstName, contact.lastName).joinToString(" "), contact.email)
                    setPadding(0, 16, 0, 16)
                    setOnClickListener { model.useContact(contact) }
                })
            }
        }
    }

    /**
     * Trims the recipient fields, as the e-mail rule also checks the trimmed text; the ticket ids
     * come in the order of tickets.
     */
    override fun next() = getNavController().navigate(
        TransferFlashTicketsFragmentDirections.actionAxsTransferFlashTicketsToPreviewTransfer(
            PreviewTransferFragmentArgs(args.orderId, model.selectedIds,
                AXSTransferRecipient(model.firstName.value.trim(), model.lastName.value.trim(), model.email.value.trim()))
        )
    )
}
