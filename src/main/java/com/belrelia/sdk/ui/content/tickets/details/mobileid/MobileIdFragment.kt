package com.belrelia.sdk.ui.content.tickets.details.mobileid

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.tickets.details.orderIdArgument
import com.belrelia.sdk.ui.content.tickets.details.base.BannerMessageHandler
import com.belrelia.sdk.ui.databinding.AxsTicketsMobileIdFragmentBinding
import com.belrelia.sdk.ui.template.tickets.details.AXSMobileIdTicketDetailsState.ViewCommand

/**
 * A mobile-ID (Flash) order: the mobile-ID widget with its banners; its commands open the web
 * pages, the donation page and the wallet pass.
 */
internal class MobileIdFragment : BaseFragment<AxsTicketsMobileIdFragmentBinding>() {

    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_mobile_id_fragment)
            setTitle(R.string.axs_mobile_id_title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val details = binding.axsMobileIdDetails.init(this, orderIdArgument)
            .setGeneralMessageHandler(BannerMessageHandler(binding.axsMobileIdBanner))
            .setTicketStatusMessageHandler(BannerMessageHandler(binding.axsMobileIdOrderStatusBanner))
            .isUpcomingMode(getNavController().has(R.id.axs_upcoming_event))
        details.show()
        details.commands.observe(viewLifecycleOwner) { command ->
            when (command) {
                is ViewCommand.NavigateToWebPage ->
                    getRawNavController().navigate(R.id.axs_web_page, bundleOf("url" to command.url, "title" to ""))
                else -> Unit
            }
        }
    }
}
