/*
 * Shows a mobile-ID order through the mobile-ID details widget, which gets one banner for general
 * messages and one for ticket status. The widget's `commands` drive navigation: web pages, the
 * donation page, the wallet pass, and the sell and transfer activities. In livestream mode the
 * widget is hidden and a livestream layout is inflated in its place, with enter, transfer, user
 * and help controls. The wallet pass is fetched in a coroutine and opened in the browser, or a
 * warning is shown when no link comes back.
 */
package com.belrelia.sdk.ui.content.tickets.details.mobileid

import android.app.AlertDialog
import android.net.Uri
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.tickets.ArgsNavDirections
import com.belrelia.sdk.ui.content.tickets.details.base.BannerMessageHandler
import com.belrelia.sdk.ui.content.tickets.details.base.LivestreamData
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBarcodeBaseFragment
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBarcodeBaseViewModel
import com.belrelia.sdk.ui.content.tickets.details.orderIdArgument
import com.belrelia.sdk.ui.content.tickets.sell.AXSSellTicketsActivity
import com.belrelia.sdk.ui.content.tickets.transfer.AXSTransferTicketsActivity
import com.belrelia.sdk.ui.databinding.AxsTicketsMobileIdContentLivestreamBinding
import com.belrelia.sdk.ui.databinding.AxsTicketsMobileIdFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.tickets.details.AXSMobileIdTicketDetailsState.ViewCommand
import com.belrelia.sdk.ui.template.tickets.details.MobileIdTicketDetailsWidgetViewModel
import com.belrelia.sdk.usecases.user.tickets.wallet.GetWalletPassUri
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A mobile-ID (Flash) order: the mobile-ID widget with its banners, whose commands open the web
 * pages, the donation page and the wallet pass; a livestream order shows its stream instead.
 */
internal class MobileIdFragment : TicketDetailsBarcodeBaseFragment<AxsTicketsMobileIdFragmentBinding>() {

    /**
     * Exposed as the base view-model type but built as MobileIdTicketDetailsWidgetViewModel, with
     * this fragment and the order id as Koin parameters.
     */
    override val viewModel: TicketDetailsBarcodeBaseViewModel by viewModel<MobileIdTicketDetailsWidgetViewModel> {
        parametersOf(this, orderIdArgument)
    }
    /**
     * Used only by `openWalletPass`.
     */
    private val getWalletPassUri: GetWalletPassUri by inject()

    /**
     * Runs at construction, so the layout and title are set before the view exists.
     */
    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_mobile_id_fragment)
            setTitle(R.string.axs_mobile_id_title)
        }
    }

    /**
     * Upcoming mode is on when the current nav controller contains the `axs_upcoming_event`
     * destination.
     */
    override fun initTicketsMode() {
        val details = binding.axsMobileIdDetails.init(this, orderIdArgument)
            .setGeneralMessageHandler(BannerMessageHandler(binding.axsMobileIdBanner))
            .setTicketStatusMessageHandler(BannerMessageHandler(binding.axsMobileIdOrderStatusBanner))
            .isUpcomingMode(getNavController().has(R.id.axs_upcoming_event))
        // `show` is called only after both message handlers and the mode are set on the widget.
        details.show()
        // Each command maps to one navigation. The donation route passes `uniqueOrderId` under
        // "orderId", the key `DonationsFragmentArgs.fromBundle` reads. The wallet command runs in
        // `scope` because `openWalletPass` suspends. Any other command is ignored.
        details.commands.observe(viewLifecycleOwner) { command ->
            when (command) {
                is ViewCommand.NavigateToWebPage -> ticketDetailsHelperHandler.openWebPage(command.url)
                is ViewCommand.NavigateToDonationsPage -> getNavController().navigate(
                    ArgsNavDirections(R.id.action_axs_mobile_id_to_donations, bundleOf("orderId" to command.order.uniqueOrderId))
                )
                is ViewCommand.NavigateToWalletExplanation -> scope.launch { openWalletPass() }
                is ViewCommand.NavigateToSellTickets -> startActivity(AXSSellTicketsActivity.getIntent(requireContext(), command.order))
                is ViewCommand.NavigateToTransferTickets -> startActivity(AXSTransferTicketsActivity.getIntent(requireContext(), command.order))
                else -> Unit
            }
        }
    }

    override fun initLivestreamMode(data: LivestreamData) {
        // The widget is hidden so only the stream content is visible.
        binding.axsMobileIdDetails.makeGone()
        // The livestream layout is inflated and attached to the `axsMobileIdLivestream` container
        // in one step (attachToParent true).
        with(AxsTicketsMobileIdContentLivestreamBinding.inflate(LayoutInflater.from(requireContext()), binding.axsMobileIdLivestream, true)) {
            axsMobileIdLivestreamDescription.text = data.description
            // Unlike the e-ticket screen, the enter button is disabled rather than hidden until
            // the stream has started.
            axsMobileIdLivestreamEnterBtn.isEnabled = data.isStarted
            axsMobileIdLivestreamEnterBtn.setOnClickListener { requireContext().launchInBrowser(data.uri) }
            // Transfer here also goes through the one-time-password flow.
            axsMobileIdLivestreamTransferBtn.setOnClickListener { viewModel.transferWithOtp() }
            // The user line is the profile's first and last name put into the shared
            // account-username format.
            axsMobileIdLivestreamUserInfo.setUser(getString(R.string.axs_shared_account_username_format, viewModel.userProfile.firstName, viewModel.userProfile.lastName))
            axsMobileIdLivestreamLogoHelp.setOnClickListener {
                // The OK button has a null listener, so tapping it only dismisses the dialog.
                AlertDialog.Builder(requireContext(), R.style.Axs_Theme_Light_AlertDialog).setTitle(R.string.axs_mobile_id_about_title)
                    .setMessage(R.string.axs_mobile_id_about_content).setPositiveButton(R.string.axs_mobile_id_about_btn_ok, null).show()
            }
        }
    }

    /**
     * `shouldShowCloseBtn` is not passed here, so TrueUpgradeViewData's default applies.
     */
    override fun getTrueUpgradeViewData() = TrueUpgradeViewData(
        viewStub = binding.axsMobileIdTrueUpgradeBanner,
        touchBlocker = binding.axsMobileIdTouchBlocker,
        foregroundColor = ContextCompat.getColor(requireContext(), R.color.axs_banner_text),
        backgroundDrawableRes = R.drawable.axs_true_upgrade_background
    )

    /** Opens the wallet pass link in the browser, or tells that it could not be had. */
    private suspend fun openWalletPass() {
        // A null `data` means no link was obtained; the warning banner is reset first, so no
        // earlier message mixes in, and it hides itself.
        val uri = getWalletPassUri(GetWalletPassUri.Request()).data
        if (uri != null) requireContext().launchInBrowser(Uri.parse(uri))
        else binding.axsMobileIdBanner.reset().message(AXSBanner.Type.Warning, getString(R.string.axs_ticket_detail_wallet_error)).autoHide().show()
    }
}
