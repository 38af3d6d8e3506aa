/*
 * Turns the refund and order-status states into banner messages and hands them to an
 * SdkMessageHandler. When that handler is null, nothing is shown. The screen supplies the order
 * through `SideActionHandler`, which is read afresh on each `showOrderStatusUI` call. All messages
 * pass through the private `show`, which maps the banner type to a message type.
 */
package com.belrelia.sdk.ui.content.tickets.details.base.helpers

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.details.base.SdkMessageHandler
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.usecases.user.tickets.refund.GetOrderStatus

/** The refund row and the order-status messages of the ticket-details screens. */
class TicketDetailsHelper(
    private val context: Context,
    private val handler: SideActionHandler,
    private val getOrderStatus: GetOrderStatus
) {
    /** What the helper needs from its screen. */
    interface SideActionHandler {
        /**
         * Called on every `showOrderStatusUI`, so the status shown is that of the order the screen
         * holds at that moment.
         */
        fun getOrder(): AXSOrder
        fun openWebPage(url: String)
    }

    /**
     * The deadline text is a fixed string with no date filled in; taps are forwarded to the
     * caller's `requestRefund`, which decides what the refund does.
     */
    fun setupRefundUI(dateView: TextView, requestRefundButton: View, requestRefund: () -> Unit) {
        dateView.text = context.getString(R.string.axs_ticket_detail_refund_deadline)
        requestRefundButton.setOnClickListener { requestRefund() }
    }

    /**
     * The caller picks the banner type; the e-ticket screen, for example, passes Success.
     */
    fun showRefundRequestedUI(messageHandler: SdkMessageHandler?, type: AXSBanner.Type) =
        show(messageHandler, type, context.getString(R.string.axs_ticket_detail_refund_requested))

    fun showRefundErrorUI(messageHandler: SdkMessageHandler?) =
        show(messageHandler, AXSBanner.Type.Error, context.getString(R.string.axs_ticket_detail_refund_error))

    /** The order's refund or event status as a message. */
    fun showOrderStatusUI(messageHandler: SdkMessageHandler?, type: AXSBanner.Type = AXSBanner.Type.Info) {
        // When the use case returns no data, or a status other than the three matched here, the
        // method returns without showing anything, so the banner keeps whatever it showed before.
        val text = when (val status = getOrderStatus(GetOrderStatus.Request(handler.getOrder())).data?.status) {
            GetOrderStatus.Status.RefundCompleted -> context.getString(R.string.axs_ticket_detail_refund_completed)
            GetOrderStatus.Status.DonateCompleted -> context.getString(R.string.axs_ticket_detail_donate_completed)
            is GetOrderStatus.Status.EventStatusOnly -> context.getString(R.string.axs_ticket_detail_event_status_format, status.status.name)
            else -> return
        }
        // Reached only for the three matched statuses; an event-only status shows the name of its
        // inner status in the format string.
        show(messageHandler, type, text)
    }

    private fun show(messageHandler: SdkMessageHandler?, type: AXSBanner.Type, text: String) {
        // The text is wrapped in a SpannableString because MessageConfig takes spannable text; a
        // null handler skips the message entirely.
        messageHandler?.show(SdkMessageHandler.MessageConfig(SdkMessageHandler.MessageType.fromBannerType(type), SpannableString(text)))
    }
}
