package com.belrelia.sdk.ui.content.tickets.details.transferred.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import android.os.Bundle
import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.details.transferred.TransferDetailsViewModel
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.RecallFlashTickets

/** The transferred order and the recipient whose transfer is shown. */
data class ReviewTransferFragmentArgs(val orderId: String, val recipientEmail: String) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("orderId", orderId)
        putString("recipientEmail", recipientEmail)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            ReviewTransferFragmentArgs(requireNotNull(bundle.getString("orderId")), bundle.getString("recipientEmail").orEmpty())
    }
}

/**
 * The order's tickets transferred to [recipientEmail]. While they wait for the recipient the
 * transfer is [pending] and can be recalled; [loader] holds whether the recall went through.
 */
class ReviewTransferViewModel(
    orderId: String,
    private val recipientEmail: String,
    findOrderById: FindOrderById,
    private val recallFlashTickets: RecallFlashTickets,
    private val analytics: AnalyticsProvider
) : TransferDetailsViewModel(orderId, findOrderById) {

    /** Tickets sent to one recipient. */
    class Transfer(val recipient: AXSTransferRecipient, val tickets: List<AXSTicket>)

    val transfer: Transfer? = order.tickets
        .filter { it.status == AXSTicket.Status.Transferred && it.transferRecipient?.email.equals(recipientEmail, true) }
        .takeIf { it.isNotEmpty() }
        ?.let { Transfer(it.first().transferRecipient!!, it) }

    override val tickets get() = transfer?.tickets.orEmpty()

    override val recipient get() = transfer?.recipient ?: AXSTransferRecipient(email = recipientEmail)

    /** The tickets are still held in the recipient's pending transfer. */
    val pending get() = transfer != null

    val loader = LoadableLiveData<Boolean>(null)

    /** Recalls the transfer's tickets (their ids name the transfer actions), reporting the event and seat count. */
    fun revokeTransfer(eventId: String, ticketCount: Int) {
        analytics.trackEventWithValue("revokeTransfer", mapOf("eventId" to eventId, "ticketCount" to ticketCount))
        loader.load(scope) {
            recallFlashTickets(RecallFlashTickets.Request(tickets.map { it.id }, order)).success
        }
    }
}

/** Whether the transfer details ended with a recall, for the activity that hosts them. */
class ReviewTransferResultViewModel : ViewModel() {
    val isRevoked = MutableLiveData<Boolean>()

    fun clearState() {
        isRevoked.value = null
    }
}
