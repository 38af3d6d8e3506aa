/*
 * Binds one AXSTicket into a row whose views come from the subclass's `baseBinding`. `bind` hides
 * the seat when `seatLocationVisible` says so. It shows the price code, a listed marker, a
 * refund-completed marker and, when enabled, the order's fan-club id. The VIP icon, neighbourhood
 * and entrance views are always hidden here, so a subclass that needs any of them must show them
 * after calling `super.bind`.
 */
package com.belrelia.sdk.ui.content.tickets.details.base

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.databinding.AxsTicketsBaseTicketDetailsItemBinding

/** A ticket row of the details screens: its seat, price code, listing and the member's fan-club id. */
abstract class TicketViewHolder(
    parent: ViewGroup,
    @LayoutRes layoutRes: Int,
    private val context: Context,
    private val order: AXSOrder,
    private val fanclubMemberIdEnabled: Boolean
) : SimpleViewHolder<AXSTicket>(layoutRes, parent) {

    /**
     * `bind` reads this binding, so the subclass must have it ready by the time the first row is
     * bound.
     */
    abstract val baseBinding: AxsTicketsBaseTicketDetailsItemBinding

    /** Whether the seat may be shown yet. */
    open fun seatLocationVisible(ticket: AXSTicket) = true

    /**
     * The base `bind` from SimpleViewHolder runs first, and then every view below is set on every
     * bind, so a recycled row keeps nothing from its previous ticket.
     */
    override fun bind(item: AXSTicket) {
        super.bind(item)
        with(baseBinding) {
            val visible = seatLocationVisible(item)
            // When the seat is hidden, `setSeat` gets null for section, row and seat alike, and
            // the seat description is shown in their place.
            axsTicketDetailsItemTicketDetail.setSeat(item.section.takeIf { visible }, item.row.takeIf { visible }, item.seat.takeIf { visible })
            axsTicketDetailsItemSeatDescription.makeVisibleOrGone(!visible)
            axsTicketDetailsItemPriceCode.text = item.priceCode
            axsTicketDetailsItemPriceCode.makeVisibleOrGone(item.priceCode != null)
            axsTicketDetailsItemListed.makeVisibleOrGone(item.status == AXSTicket.Status.Listed)
            axsTicketDetailsItemListedSeparator.makeVisibleOrGone(item.status == AXSTicket.Status.Listed)
            // This marker depends on the order, not on the ticket, so every row of an order whose
            // refund status is "RefundCompleted" shows it.
            axsTicketDetailsItemRefund.makeVisibleOrGone(order.refundStatus == "RefundCompleted")
            // The text is formatted even when `memberId` is null; the next line keeps the view
            // hidden in that case.
            axsTicketDetailsFanClubId.text = context.getString(R.string.axs_ticket_detail_fan_club_id_format, order.memberId)
            axsTicketDetailsFanClubId.makeVisibleOrGone(fanclubMemberIdEnabled && order.memberId != null)
            axsTicketDetailsItemVipIcon.makeGone()
            axsTicketDetailsItemNeighborghood.makeGone()
            axsTicketDetailsItemEntranceInfoGroup.makeGone()
        }
    }
}
