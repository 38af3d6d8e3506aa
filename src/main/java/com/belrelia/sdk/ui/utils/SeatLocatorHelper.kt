package com.belrelia.sdk.ui.utils

import android.content.Context
import android.content.Intent
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.R

/** Shares a ticket's seat locator (its scanned code and seat) through the apps that send text. */
class SeatLocatorHelper {

    fun shareSeatLocator(context: Context, order: AXSOrder, ticket: AXSTicket?) {
        val code = ticket?.flashBarcode ?: return
        val text = context.getString(R.string.axs_ticket_detail_seat_locator_share_format, order.event.title, ticket.section, ticket.row, ticket.seat, code)
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
