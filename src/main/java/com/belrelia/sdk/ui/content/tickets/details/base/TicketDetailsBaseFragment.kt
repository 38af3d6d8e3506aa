package com.belrelia.sdk.ui.content.tickets.details.base

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.ext.getAnalyticsVeritixEventId
import com.belrelia.sdk.ui.content.tickets.ArgsNavDirections
import com.belrelia.sdk.ui.content.tickets.details.base.helpers.TicketDetailsHelper
import org.koin.android.ext.android.inject

/** A livestream order's stream: its page, the text about when it starts, and whether it has. */
data class LivestreamData(val uri: Uri, val description: String, val isStarted: Boolean)

/**
 * Base of the ticket-details screens of one order (argument "orderId"): [init] runs once the view
 * exists; web pages open in the SDK's web page screen.
 */
abstract class TicketDetailsBaseFragment<Binding : ViewBinding, VM : TicketDetailsBarcodeBaseViewModel> : BaseFragment<Binding>() {

    abstract val viewModel: VM

    private val analyticsProvider: AnalyticsProvider by inject()

    protected val ticketDetailsHelperHandler = object : TicketDetailsHelper.SideActionHandler {
        override fun getOrder(): AXSOrder = viewModel.order

        override fun openWebPage(url: String) {
            getWebPageNavigationDirection(url)?.let { getRawNavController().navigate(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    open fun init() {
        viewModel.loadRequiredData()
    }

    protected fun getWebPageNavigationDirection(url: String): NavDirections? =
        ArgsNavDirections(R.id.action_axs_ticket_details_to_web_page, bundleOf("url" to url, "title" to ""))

    protected fun trackEvent(key: String) = analyticsProvider.trackEventWithValue(key, viewModel.order.event.let {
        mapOf("portalEventId" to it.id, "eventName" to it.title, "veritixEventId" to it.getAnalyticsVeritixEventId())
    })
}
