/*
 * Gives typed access to the e-ticket front's event text, details list, livestream text and button,
 * transfer button, refund text and terms text. The only factory is bind, which takes an already
 * inflated view. The properties are set in declaration order while the constructor runs, so every
 * findViewById call happens inside bind and none happens later.
 */
package com.belrelia.sdk.ui.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.R

/** Views of axs_tickets_base_ticket_details_include: the e-ticket's front. */
class AxsTicketsBaseTicketDetailsIncludeBinding private constructor(private val rootView: View) : ViewBinding {
    val axsTicketDetailsIncludeEvent: TextView = rootView.findViewById(R.id.axsTicketDetailsIncludeEvent)
    val axsTicketDetailsIncludeList: RecyclerView = rootView.findViewById(R.id.axsTicketDetailsIncludeList)
    val axsTicketDetailsIncludeLivestream: TextView = rootView.findViewById(R.id.axsTicketDetailsIncludeLivestream)
    val axsTicketDetailsIncludeLivestreamEnter: Button = rootView.findViewById(R.id.axsTicketDetailsIncludeLivestreamEnter)
    val axsTicketDetailsIncludeTransfer: Button = rootView.findViewById(R.id.axsTicketDetailsIncludeTransfer)
    val axsTicketDetailsIncludeRefund: TextView = rootView.findViewById(R.id.axsTicketDetailsIncludeRefund)
    val axsTicketDetailsIncludeTerms: TextView = rootView.findViewById(R.id.axsTicketDetailsIncludeTerms)
    override fun getRoot() = rootView

    companion object {
        /**
         * Nothing is inflated or attached here; the view passed in becomes the root that getRoot
         * returns.
         */
        @JvmStatic fun bind(view: View) = AxsTicketsBaseTicketDetailsIncludeBinding(view)
    }
}
