/*
 * Typed view holders for the transfer-details, recipient, event-info include, share-review and
 * selectable-ticket item and header layouts. Each class takes an already inflated root and exposes
 * it through getRoot. Each also resolves every declared view with findViewById while its private
 * constructor runs through the companion bind, the only factory. The share-review binding nests
 * the event-info binding, which it builds by binding the view found under axsReviewShareEventInfo,
 * so that include's child is reached through it.
 */
package com.belrelia.sdk.ui.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSEventView
import com.belrelia.sdk.ui.template.AXSTwoLineTextView

/*
 * Typed views of the transfer and share layouts, as view binding would generate them: `bind`
 * finds each view by id (their screens inflate the layouts themselves).
 */

/** Views of axs_tickets_transfer_details_fragment. */
class AxsTicketsTransferDetailsFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsTransferDetailsBanner: AXSBanner = rootView.findViewById(R.id.axsTransferDetailsBanner)
    val axsTransferDetailsEvent: AXSEventView = rootView.findViewById(R.id.axsTransferDetailsEvent)
    val axsTransferDetailsRecipient: AXSTwoLineTextView = rootView.findViewById(R.id.axsTransferDetailsRecipient)
    val axsTransferDetailsTickets: TextView = rootView.findViewById(R.id.axsTransferDetailsTickets)
    val axsTransferDetailsPending: View = rootView.findViewById(R.id.axsTransferDetailsPending)
    /**
     * Typed as plain View, so only View methods such as visibility are available on it without a
     * cast.
     */
    val axsTransferDetailsButtonsGroup: View = rootView.findViewById(R.id.axsTransferDetailsButtonsGroup)
    val axsTransferDetailsConfirmBtn: Button = rootView.findViewById(R.id.axsTransferDetailsConfirmBtn)
    val axsTransferDetailsRecallBtn: Button = rootView.findViewById(R.id.axsTransferDetailsRecallBtn)
    val axsTransferDetailsProgress: ProgressBar = rootView.findViewById(R.id.axsTransferDetailsProgress)
    override fun getRoot() = rootView

    companion object {
        /**
         * bind does no inflating. The given root must already contain every id above, since all
         * lookups run inside this constructor call.
         */
        @JvmStatic fun bind(view: View) = AxsTicketsTransferDetailsFragmentBinding(view)
    }
}

/** Views of axs_tickets_recipient_fragment. */
class AxsTicketsRecipientFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsRecipientEvent: AXSEventView = rootView.findViewById(R.id.axsRecipientEvent)
    /**
     * These are LinearLayout containers rather than lists. They have no adapter, so whatever they
     * show is added to them as child views.
     */
    val axsRecipientTickets: LinearLayout = rootView.findViewById(R.id.axsRecipientTickets)
    val axsRecipientContactsTitle: View = rootView.findViewById(R.id.axsRecipientContactsTitle)
    val axsRecipientContacts: LinearLayout = rootView.findViewById(R.id.axsRecipientContacts)
    val axsRecipientFirstName: EditText = rootView.findViewById(R.id.axsRecipientFirstName)
    val axsRecipientLastName: EditText = rootView.findViewById(R.id.axsRecipientLastName)
    val axsRecipientEmail: EditText = rootView.findViewById(R.id.axsRecipientEmail)
    val axsRecipientNextBtn: Button = rootView.findViewById(R.id.axsRecipientNextBtn)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsTicketsRecipientFragmentBinding(view)
    }
}

/** Views of axs_tickets_event_info_include. */
class AxsTicketsEventInfoIncludeBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The include's only view, under the bare id event. findViewById returns the first match under
     * the root given to bind, so that root should be the include's own view.
     */
    val event: AXSEventView = rootView.findViewById(R.id.event)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsTicketsEventInfoIncludeBinding(view)
    }
}

/** Views of axs_tickets_share_e_tickets_review_fragment. */
class AxsTicketsShareETicketsReviewFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The type is inferred from bind, and the event view is reached as
     * axsReviewShareEventInfo.event. That lookup searches only under the include's view, so an
     * event id elsewhere on the screen cannot be picked up.
     */
    val axsReviewShareEventInfo = AxsTicketsEventInfoIncludeBinding.bind(rootView.findViewById(R.id.axsReviewShareEventInfo))
    val axsReviewShareRecipient: AXSTwoLineTextView = rootView.findViewById(R.id.axsReviewShareRecipient)
    val axsReviewShareList: RecyclerView = rootView.findViewById(R.id.axsReviewShareList)
    val axsReviewShareEventStepLabel: TextView = rootView.findViewById(R.id.axsReviewShareEventStepLabel)
    val axsReviewShareConfirmBtn: Button = rootView.findViewById(R.id.axsReviewShareConfirmBtn)
    val axsReviewShareProgress: ProgressBar = rootView.findViewById(R.id.axsReviewShareProgress)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsTicketsShareETicketsReviewFragmentBinding(view)
    }
}

/** Views of axs_tickets_selectable_ticket_item. */
class AxsTicketsSelectableTicketItemBinding private constructor(private val rootView: View) : ViewBinding {
    val axsListItemSelectableTicketFill: View = rootView.findViewById(R.id.axsListItemSelectableTicketFill)
    val axsListItemSelectableTicketChecked: CheckBox = rootView.findViewById(R.id.axsListItemSelectableTicketChecked)
    val axsListItemSelectableTicketSection: AXSTwoLineTextView = rootView.findViewById(R.id.axsListItemSelectableTicketSection)
    val axsListItemSelectableTicketRow: TextView = rootView.findViewById(R.id.axsListItemSelectableTicketRow)
    val axsListItemSelectableTicketSeat: TextView = rootView.findViewById(R.id.axsListItemSelectableTicketSeat)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsTicketsSelectableTicketItemBinding(view)
    }
}

/** Views of axs_tickets_selectable_ticket_header. */
class AxsTicketsSelectableTicketHeaderBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The header row's single view. The header has its own binding class apart from the item
     * row's, so each row is bound with the class matching the layout it was created from.
     */
    val axsListItemSelectableTicketHeaderNumber: TextView = rootView.findViewById(R.id.axsListItemSelectableTicketHeaderNumber)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsTicketsSelectableTicketHeaderBinding(view)
    }
}
