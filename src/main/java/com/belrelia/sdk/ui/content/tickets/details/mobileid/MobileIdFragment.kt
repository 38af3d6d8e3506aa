package com.belrelia.sdk.ui.content.tickets.details.mobileid

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser
import com.belrelia.sdk.ui.content.tickets.ArgsNavDirections
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.usecases.user.tickets.wallet.GetWalletPassUri
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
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

    private val getWalletPassUri: GetWalletPassUri by inject()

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
                is ViewCommand.NavigateToDonationsPage -> getNavController().navigate(
                    ArgsNavDirections(R.id.action_axs_mobile_id_to_donations, bundleOf("orderId" to command.order.uniqueOrderId))
                )
                is ViewCommand.NavigateToWalletExplanation -> scope.launch { openWalletPass() }
                else -> Unit
            }
        }
    }

    /** Opens the wallet pass link in the browser, or tells that it could not be had. */
    private suspend fun openWalletPass() {
        val uri = getWalletPassUri(GetWalletPassUri.Request()).data
        if (uri != null) requireContext().launchInBrowser(Uri.parse(uri))
        else binding.axsMobileIdBanner.reset().message(AXSBanner.Type.Warning, getString(R.string.axs_ticket_detail_wallet_error)).autoHide().show()
    }
}
