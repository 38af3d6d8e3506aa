/*
 * Inflates a fixed layout, finds its list, progress, empty and banner views, and turns every tap
 * into a ViewCommand on one MutableLiveData that the host reads through commands. The host calls
 * init with its fragment to give the list a layout manager and wire the reload and find-events
 * buttons. show then puts the view in its loading state, and each later updateOrderHistoryState
 * rebuilds the list from the sorted orders. commandFor decides both what a tapped row emits and
 * which status line that row shows, so the two always agree.
 */
package com.belrelia.sdk.ui.template.tickets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSEventView
import com.belrelia.sdk.ui.template.tickets.AXSYourTicketsState.ViewCommand

/**
 * The user's orders, soonest event first, with the loading state, an empty or failed state with
 * reload, and notices; taps become [commands] for the screen to carry out.
 */
class AXSYourTicketsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Only this view writes commands; the public property exposes them read-only. Setting value
     * must happen on the main thread, which is where the click listeners run.
     */
    private val mutableCommands = MutableLiveData<ViewCommand>()
    val commands: LiveData<ViewCommand> = mutableCommands

    init {
        // Inflation must run before the property initialisers below, which run in declaration
        // order and find the children with findViewById; without it those lookups would fail.
        LayoutInflater.from(context).inflate(R.layout.axs_your_tickets_view, this)
    }

    private val list: RecyclerView = findViewById(R.id.axsYourTicketsList)
    private val progress = findViewById<android.view.View>(R.id.axsYourTicketsProgress)
    private val empty = findViewById<android.view.View>(R.id.axsYourTicketsEmpty)
    private val emptyText: TextView = findViewById(R.id.axsYourTicketsEmptyText)
    private val banner: AXSBanner = findViewById(R.id.axsYourTicketsBanner)

    /** Sets the list up in [fragment]'s context. */
    fun init(fragment: Fragment): AXSYourTicketsView = apply {
        // requireContext throws if the fragment is not attached, so this must be called after
        // attachment; until it runs, the list has no layout manager and lays out no rows.
        list.layoutManager = LinearLayoutManager(fragment.requireContext())
        findViewById<android.view.View>(R.id.axsYourTicketsReload).setOnClickListener {
            // Reload asks for fresh data: the cache is not allowed and a reload is forced.
            mutableCommands.value = ViewCommand.ReloadOrderHistory(allowCache = false, forceReload = true)
        }
        findViewById<android.view.View>(R.id.axsYourTicketsFindEvents).setOnClickListener {
            mutableCommands.value = ViewCommand.NavigateToWebPage(context.getString(R.string.axs_url_find_events))
        }
    }

    /** Shows the list, loading until the first order history arrives. */
    fun show() {
        visibility = VISIBLE
        // With isLoading true and no history, only the progress shows and the list gets an empty
        // adapter.
        updateOrderHistoryState(true, null)
    }

    /** Shows [history]'s orders; without orders, loading or the empty or failed state. */
    fun updateOrderHistoryState(isLoading: Boolean, history: AXSOrderHistory?) {
        // A null history or a null order list both give an empty list; sortedBy puts the earliest
        // start date first and keeps equal dates in their incoming order.
        val orders = history?.orders.orEmpty().sortedBy { it.event.startDateUTC.date }
        // Progress shows only while loading with nothing to list. For example, loading with 3
        // orders already present shows the rows and no progress.
        progress.makeVisibleOrGone(isLoading && orders.isEmpty())
        empty.makeVisibleOrGone(!isLoading && orders.isEmpty())
        // Null history selects the load-error text and any history the empty text, even one with
        // no orders; the text is set even while the empty view is hidden.
        emptyText.setText(if (history == null) R.string.axs_your_tickets_load_error else R.string.axs_your_tickets_empty)
        // Every update swaps in a new adapter over the sorted list. It passes an id per order (the
        // hash of uniqueOrderId widened to Long) and OrderHolder's constructor to build the rows.
        list.adapter = SimpleRecyclerViewAdapter(orders, { it.uniqueOrderId.hashCode().toLong() }, ::OrderHolder)
    }

    /** Shows [notification] as a success banner that hides itself. */
    fun notify(notification: Tickets.Notification) = when (notification) {
        is Tickets.Notification.RefundDonated -> banner.reset()
            .message(AXSBanner.Type.Success, context.getString(R.string.axs_your_tickets_refund_donated, notification.charity))
            .autoHide()
            .show()
    }

    /**
     * Transferred wins: when every ticket is Transferred, the first non-null transferRecipient
     * gives TransferredOrderClicked, and with no recipient the result falls back to
     * NavigateAvailable. Otherwise, all-Shared gives SharedOrderClicked, and a mix, or no tickets,
     * gives NavigateAvailable. Example: 3 tickets, all Transferred, and only the second has a
     * recipient, so the result carries that recipient.
     */
    private fun commandFor(order: AXSOrder): ViewCommand {
        val transferred = order.tickets.filter { it.status == AXSTicket.Status.Transferred }
        return when {
            // The emptiness check matters because an order with zero tickets would otherwise
            // match, since 0 equals 0.
            order.tickets.isNotEmpty() && transferred.size == order.tickets.size ->
                transferred.firstNotNullOfOrNull { it.transferRecipient }
                    ?.let { ViewCommand.TransferredOrderClicked(order, it) } ?: ViewCommand.NavigateAvailable(order)
            // all on an empty list returns true, so this needs the same emptiness check.
            order.tickets.isNotEmpty() && order.tickets.all { it.status == AXSTicket.Status.Shared } ->
                ViewCommand.SharedOrderClicked(order)
            else -> ViewCommand.NavigateAvailable(order)
        }
    }

    private inner class OrderHolder(parent: ViewGroup) :
        SimpleViewHolder<AXSOrder>(R.layout.axs_your_tickets_order_item, parent) {
        private val event: AXSEventView = itemView.findViewById(R.id.axsOrderItemEvent)
        private val status: TextView = itemView.findViewById(R.id.axsOrderItemStatus)

        init {
            // The tap reads item when it happens, so a recycled row emits the order it currently
            // shows; while item is null the tap does nothing.
            itemView.setOnClickListener { item?.let { mutableCommands.value = commandFor(it) } }
        }

        override fun bind(item: AXSOrder) {
            super.bind(item)
            // An order with no scheduleType is shown as Standard.
            event.setupWithEvent(item.event, shortFormat = true, scheduleType = item.scheduleType ?: AXSOrder.ScheduleType.Standard)
            // The count is passed both as the plural quantity and as the format argument, so 1
            // picks the singular form and 4 the plural form. A transferred order shows an empty
            // address when the recipient's email is null.
            status.text = when (val command = commandFor(item)) {
                is ViewCommand.TransferredOrderClicked -> context.getString(R.string.axs_your_tickets_transferred_to, command.recipient.email.orEmpty())
                is ViewCommand.SharedOrderClicked -> context.getString(R.string.axs_your_tickets_shared)
                else -> context.resources.getQuantityString(R.plurals.axs_your_tickets_tickets_count, item.tickets.size, item.tickets.size)
            }
        }
    }
}
