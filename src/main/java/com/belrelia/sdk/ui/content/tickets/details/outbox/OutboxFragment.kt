/*
 * Lists an order's tickets, each with its seat and a line saying what became of it.
 * `OrderTicketsFragment` leaves `order` and `tickets` to subclasses and reads them in
 * `onViewCreated` to fill the event title and the list. `OutboxFragment` takes both from
 * OutboxViewModel, showing every ticket of the order in its stored order. It also adds a
 * last-updated note, which is hidden when no update date is known.
 */
package com.belrelia.sdk.ui.content.tickets.details.outbox

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.content.tickets.details.Details
import com.belrelia.sdk.ui.databinding.AxsTicketsOrderTicketsFragmentBinding
import com.belrelia.sdk.ui.template.AXSTicketView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.belrelia.sdk.ui.content.tickets.details.orderIdArgument

/** An order's tickets with what became of each (argument "orderId"): the outbox and mixed screens. */
internal abstract class OrderTicketsFragment : BaseFragment<AxsTicketsOrderTicketsFragmentBinding>() {

    /**
     * Read in `onViewCreated`, so a subclass must be able to supply it by then; both subclasses
     * here read it from a view model.
     */
    abstract val order: AXSOrder
    abstract val tickets: List<AXSTicket>

    /**
     * Both subclasses share this layout and the outbox title.
     */
    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_order_tickets_fragment)
            setTitle(R.string.axs_outbox_title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.axsOrderTicketsEvent.text = order.event.title
        binding.axsOrderTicketsList.layoutManager = LinearLayoutManager(requireContext())
        // Each row's stable id is the hash of the ticket id widened to Long.
        binding.axsOrderTicketsList.adapter = SimpleRecyclerViewAdapter(tickets, { it.id.hashCode().toLong() }) { TicketHolder(it) }
    }

    /**
     * Seats are always shown here; there is no seat-visibility rule as in TicketViewHolder.
     */
    private class TicketHolder(parent: ViewGroup) : SimpleViewHolder<AXSTicket>(R.layout.axs_tickets_order_ticket_item, parent) {
        override fun bind(item: AXSTicket) {
            super.bind(item)
            itemView.findViewById<AXSTicketView>(R.id.axsOrderTicketSeat).setSeat(item.section, item.row, item.seat)
            val context = itemView.context
            // Transferred and Forwarded share one text: with a recipient email, the text is the
            // transferred format with that email; without one, it is the plain transferred text.
            // Any status not named, available ones included, reads as held.
            itemView.findViewById<TextView>(R.id.axsOrderTicketStatus).text = when (item.status) {
                AXSTicket.Status.Transferred, AXSTicket.Status.Forwarded -> item.transferRecipient?.email
                    ?.let { context.getString(R.string.axs_outbox_status_transferred_format, it) }
                    ?: context.getString(R.string.axs_outbox_status_transferred)
                AXSTicket.Status.Listed -> context.getString(R.string.axs_outbox_status_listed)
                AXSTicket.Status.Sold -> context.getString(R.string.axs_outbox_status_sold)
                AXSTicket.Status.Shared -> context.getString(R.string.axs_outbox_status_shared)
                else -> context.getString(R.string.axs_outbox_status_held)
            }
        }
    }
}

/** An order none of whose tickets the user holds any more. */
internal class OutboxFragment : OrderTicketsFragment() {
    private val model: OutboxViewModel by viewModel { parametersOf(orderIdArgument) }
    override val order get() = model.order
    /**
     * All tickets of the order in their stored order, unlike MixedTicketsViewModel, which puts
     * held tickets first.
     */
    override val tickets get() = model.order.tickets

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The note is hidden when no update date is known; otherwise it is filled as HTML from
        // `Details.lastUpdateDescription`.
        binding.axsOrderTicketsLastUpdated.makeVisibleOrGone(model.lastUpdated != null)
        model.lastUpdated?.let { binding.axsOrderTicketsLastUpdated.setHtmlText(Details.lastUpdateDescription(it, requireContext())) }
    }
}
