/*
 * Base screen for picking tickets and a recipient. It lists one CheckBox per model ticket, binds
 * the first name, last name and e-mail fields to the model, and enables Next only while
 * model.ready is true. Subclasses supply the model, the title and next, which decides where the
 * choice goes.
 */
package com.belrelia.sdk.ui.content.tickets.transfer

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.annotation.StringRes
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.databinding.AxsTicketsRecipientFragmentBinding

/** Chooses tickets of the order and their recipient, then goes on with [next]. */
abstract class TicketsRecipientFragment<VM : TicketsRecipientViewModel>(@StringRes title: Int) :
    BaseFragment<AxsTicketsRecipientFragmentBinding>() {

    abstract val model: VM

    init {
        configureFragment {
            layoutId = R.layout.axs_tickets_recipient_fragment
            setTitle(title)
        }
    }

    /** Goes on to the review of the chosen tickets and recipient. */
    abstract fun next()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.axsRecipientEvent.setupWithEvent(model.order.event)
        model.tickets.forEach { ticket ->
            binding.axsRecipientTickets.addView(CheckBox(requireContext()).apply {
                text = getString(R.string.axs_transfer_details_seat_format, ticket.section.orEmpty(), ticket.row.orEmpty(), ticket.seat.orEmpty())
                // The checked state is restored from model.selected, so a recreated view keeps
                // earlier picks. It is set before the listener is attached, so restoring does not
                // call select again.
                isChecked = ticket.id in model.selected.value
                setOnCheckedChangeListener { _, checked -> model.select(ticket, checked) }
            })
        }
        model.firstName.bind(viewLifecycleOwner, binding.axsRecipientFirstName)
        model.lastName.bind(viewLifecycleOwner, binding.axsRecipientLastName)
        // Only the e-mail field gets an error-message lambda; the name fields are bound without
        // one.
        model.email.bind(viewLifecycleOwner, binding.axsRecipientEmail) { getString(R.string.axs_transfer_recipient_email_error) }
        model.ready.observe(viewLifecycleOwner) { binding.axsRecipientNextBtn.isEnabled = it }
        binding.axsRecipientNextBtn.setOnClickListener { next() }
    }
}
