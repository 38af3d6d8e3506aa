package com.belrelia.sdk.ui.content.tickets.details.base.helpers

import android.content.Context
import android.net.Uri
import android.view.View
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser

/** The ticket FAQ row: it opens the FAQ page of the order's region in the browser. */
class TicketDetailsFaqHelper(private val context: Context) {

    fun setupFaq(order: AXSOrder, view: View, isUpcomingMode: Boolean) {
        view.setOnClickListener {
            context.launchInBrowser(Uri.parse(context.getString(R.string.axs_url_ticket_faq, order.region.regionId)))
        }
    }
}
