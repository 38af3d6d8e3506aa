/*
 * Shows the signed-in user's ticket list and turns what happens on that list into navigation,
 * analytics events and dialogs. The custom tickets view emits commands that handleCommand routes
 * to other screens or to AppViewModel reloads, while shared view models push order history and
 * one-time donation notices back into the view. The authorization state observer decides whether
 * to send the user to the auth screen or close this one. The options menu is trimmed according to
 * whether a dashboard config is injected, and its sign-out and delete-account actions share the
 * signOut sequence.
 */
package com.belrelia.sdk.ui.content.tickets

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.broadcast.InAppBroadcast
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.utils.isAXSApp
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.ext.getAnalyticsVeritixEventId
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser
import com.belrelia.sdk.ui.content.auth.SharedAuthViewModel
import com.belrelia.sdk.ui.content.auth.base.AuthorizationState
import com.belrelia.sdk.ui.content.tickets.details.donations.DonationsSharedViewModel
import com.belrelia.sdk.ui.databinding.AxsTicketsYourTicketsFragmentBinding
import com.belrelia.sdk.ui.template.tickets.AXSYourTicketsState
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class YourTicketsFragment : BaseFragment<AxsTicketsYourTicketsFragmentBinding>() {
    private val model: YourTicketsViewModel by viewModel()
    private val appModel: AppViewModel by sharedViewModel()
    private val donationsModel: DonationsSharedViewModel by sharedViewModel()
    private val authModel: SharedAuthViewModel by sharedViewModel()
    private val ticketsSharedModel: TicketsSharedViewModel by sharedViewModel()

    private val analyticsProvider: AnalyticsProvider by inject()
    private val config: AXSSDK.Config by inject()

    /**
     * The title is set at construction, before any view exists, while the menu is only added later
     * in onViewCreated.
     */
    init {
        configureFragment {
            setTitle(R.string.axs_your_tickets_title)
        }
    }

    override fun bind(view: View) = AxsTicketsYourTicketsFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureFragment {
            // A null context gives null, which is not false, so a detached fragment gets no menu.
            if (context?.isAXSApp() == false) {
                setMenu(R.menu.axs_menu_your_tickets)
            }
        }

        binding.axsYourTicketsView
            .init(this)
            .show()

        // Commands are observed with the view lifecycle, so a command emitted after the view is
        // destroyed is not handled.
        binding.axsYourTicketsView.commands.observe(viewLifecycleOwner) {
            handleCommand(it)
        }

        appModel.orderHistoryTask.observe(viewLifecycleOwner) {
            binding.axsYourTicketsView.updateOrderHistoryState(it.isLoading, it.data)
        }

        donationsModel.donatedCharity.observe(viewLifecycleOwner) { charity ->
            if (charity != null) {
                binding.axsYourTicketsView.notify(Tickets.Notification.RefundDonated(charity))
                // Clearing the value makes the notice one-shot; LiveData hands its last value to
                // each new observer, so the same charity would be shown again when the view is
                // recreated.
                donationsModel.donatedCharity.value = null
            }
        }

        authModel.updateAuthState()
        // askedForAuth lets the auth screen be opened at most once per view model. On a first
        // unauthorized state it is set and the auth screen opens. If the user comes back still
        // unauthorized, the flag is already true, so the screen navigates up instead of reopening
        // auth, finishing the activity when it is the last entry. Being authorized also sets the
        // flag, so a later logout closes this screen instead of prompting again.
        authModel.authState.observe(viewLifecycleOwner) {
            if (it == AuthorizationState.Authorized) {
                model.askedForAuth = true
            } else {
                if (model.askedForAuth) getNavController().navigateUp(finishIfLast = true)
                else {
                    model.askedForAuth = true
                    getNavController().navigate(YourTicketsFragmentDirections.actionAxsYourTicketsToAuth())
                }
            }
        }
    }

    private fun handleCommand(command: AXSYourTicketsState.ViewCommand) {
        when (command) {
            is AXSYourTicketsState.ViewCommand.NavigateAvailable -> {
                // Navigation happens first, and the analytics event is sent afterwards with the
                // same order's event data.
                getNavController().navigate(YourTicketsFragmentDirections.actionAxsYourTicketsToOrderDetails(command.order.uniqueOrderId))
                val veritixEventId = command.order.event.getAnalyticsVeritixEventId()
                // The event start is sent as whole seconds since the epoch, for example
                // 1700000000123 ms becomes "1700000000". An event without a start date sends an
                // empty string.
                val ticketViewEventTime = command.order.event.startDateUTC.date?.time?.div(1000)?.toString() ?: ""
                val ticketViewCurrentTime = ((System.currentTimeMillis())/1000).toString()
                val orderDetailsParams = mapOf(
                    "portalEventId" to command.order.event.id,
                    "eventName" to command.order.event.title,
                    "veritixEventId" to veritixEventId,
                    "ticketViewEventTime" to ticketViewEventTime,
                    "ticketViewCurrentTime" to ticketViewCurrentTime
                )
                analyticsProvider.trackEventWithValue("yourTicketsEventsSelection", orderDetailsParams)
            }
            is AXSYourTicketsState.ViewCommand.NavigateToWebPage -> getNavController().navigate(YourTicketsFragmentDirections.actionAxsYourTicketsToWebPage(command.url))
            is AXSYourTicketsState.ViewCommand.SharedOrderClicked -> {
                // Shared orders open the same details screen as available ones but send no
                // analytics event.
                getNavController().navigate(YourTicketsFragmentDirections.actionAxsYourTicketsToOrderDetails(command.order.uniqueOrderId))
            }
            is AXSYourTicketsState.ViewCommand.TransferredOrderClicked -> {
                getNavController().navigate(
                    YourTicketsFragmentDirections.actionAxsYourTicketsToTransferDetails(
                        command.order.uniqueOrderId,
                        command.recipient.email ?: ""
                    )
                )
            }
            is AXSYourTicketsState.ViewCommand.ReloadOrderHistory -> {
                appModel.reloadOrderHistory(allowCache = command.allowCache, forceReload = command.forceReload)
            }
            is AXSYourTicketsState.ViewCommand.ShowAppleRegistrationAlert -> {
                // The message from the view model is preferred over the bundled string. If both
                // are missing, for example because the fragment is detached, the dialog gets a
                // null message.
                val message = model.appleEventMessage ?: context?.getString(R.string.axs_your_tickets_apple_registration_message)
                // The dialog is not cancelable, so it can only be closed with its OK button.
                AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(
                        R.string.axs_your_tickets_apple_registration_message_ok
                    ) { dialog, _ -> dialog.dismiss() }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // When a dashboard config is present, only the dashboard entry stays among these items,
        // and the legal, sign-out and delete-account entries are dropped. Otherwise the dashboard
        // entry is removed and the rest remain.
        if (config.dashboardConfig == null)
        {
            menu.removeItem(R.id.axs_menu_your_tickets_fa_dashboard)
        }
        else
        {
            menu.removeItem(R.id.axs_menu_your_tickets_terms_conditions)
            menu.removeItem(R.id.axs_menu_your_tickets_privacy_policy)
            menu.removeItem(R.id.axs_menu_your_tickets_patent)
            menu.removeItem(R.id.axs_menu_your_tickets_sign_out)
            menu.removeItem(R.id.axs_menu_your_tickets_delete_account)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.axs_menu_your_tickets_terms_conditions -> {
                // The receiver lambda picks which field of the loaded legal data becomes the page
                // URL, and the title comes from the given string resource.
                openLegals(R.string.axs_account_about_terms_and_conditions_title) { termsAndConditionsUrl }.so(true)
            }
            R.id.axs_menu_your_tickets_privacy_policy -> {
                openLegals(R.string.axs_account_about_privacy_policy_title) { privacyPolicyUrl }.so(true)
            }
            R.id.axs_menu_your_tickets_patent -> {
                getNavController().navigate(
                    YourTicketsFragmentDirections.actionAxsYourTicketsToWebPage(model.patentsUrl, getString(R.string.axs_account_about_patent_title))
                ).so(true)
            }
            R.id.axs_menu_your_tickets_sign_out -> {
                // Sign-out asks for confirmation first and names the account with model.userEmail.
                // The dialog cannot be dismissed by tapping outside it.
                AlertDialog.Builder(requireContext())
                    .setTitle(requireContext().getString(R.string.axs_account_info_alert_title))
                    .setMessage(
                        requireContext().getString(
                            R.string.axs_account_info_alert_message,
                            model.userEmail
                        )
                    )
                    .setCancelable(false)
                    .setPositiveButton(
                        requireContext().getString(R.string.axs_account_info_alert_positive_btn_text)
                    ) { _, _ -> signOut() }
                    .setNegativeButton(
                        requireContext().getString(R.string.axs_account_info_alert_negative_btn_text)
                    ) { dialog, _ -> dialog.dismiss() }
                    .show()
                true
            }
            R.id.axs_menu_your_tickets_fa_dashboard -> {
                getNavController().navigate(YourTicketsFragmentDirections.actionAxsYourTicketsToFaDashboard()).so(true)
            }
            R.id.axs_menu_your_tickets_delete_account -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.axs_delete_account_dialog_title)
                    .setMessage(R.string.axs_delete_account_dialog_text)
                    .setPositiveButton(R.string.axs_delete_account_dialog_confirm) { _, _ ->
                        signOut()
                        // The sign-out sequence runs before the browser opens the account deletion
                        // page, so the app is already logged out when the user returns.
                        launchInBrowser(requireContext(), Uri.parse(getString(R.string.axs_url_delete_account)))
                    }.setNegativeButton(
                        R.string.axs_delete_account_dialog_cancel
                    ) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The tickets broadcast to open My Account goes out first, then the shared signedOut flag is
     * raised, then auth logout runs, and finally AppViewModel cancels its work.
     */
    private fun signOut() {
        InAppBroadcast.NavigateToMyAccount.send(requireContext())
        ticketsSharedModel.signedOut.value = true
        authModel.logout()
        appModel.cancelAll()
    }

    // Loads the legal data in the background and opens the selected document in the web page screen
    private fun openLegals(@StringRes titleResId: Int, pickUrl: AXSLegalData.() -> String) {
        // loadLegalData is awaited inside the coroutine, so navigation happens only after the
        // legal data has loaded and the chosen URL can be taken from it.
        scope.launch {
            val legalData = model.loadLegalData()
            getNavController().navigate(
                YourTicketsFragmentDirections.actionAxsYourTicketsToWebPage(legalData.pickUrl(), getString(titleResId))
            )
        }
    }
}
