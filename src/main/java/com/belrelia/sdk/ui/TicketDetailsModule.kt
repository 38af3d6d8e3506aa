/*
 * Declares the Koin definitions of the ticket-details screens. BarcodeRepository and
 * SeatLocatorHelper are singletons shared by every consumer, while use cases and helpers are
 * factories, so each resolution builds a new instance. The remaining arguments are resolved by
 * type from this module or from others loaded alongside it.
 */
package com.belrelia.sdk.ui

import androidx.lifecycle.ViewModelStoreOwner
import com.belrelia.sdk.managers.user.tickets.refund.TicketsRefundManager
import com.belrelia.sdk.repositories.barcode.BarcodeRepository
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBarcodeBaseViewModel
import com.belrelia.sdk.ui.content.tickets.details.donations.DonationsViewModel
import com.belrelia.sdk.ui.content.tickets.details.base.helpers.TicketDetailsFaqHelper
import com.belrelia.sdk.ui.content.tickets.details.base.helpers.TicketDetailsHelper
import com.belrelia.sdk.ui.content.tickets.details.base.helpers.TicketDetailsStateHelper
import com.belrelia.sdk.ui.data.Form1099Helper
import com.belrelia.sdk.ui.template.tickets.details.AXSMobileIdTicketDetailsState
import com.belrelia.sdk.ui.template.tickets.details.MobileIdTicketDetailsWidgetViewModel
import com.belrelia.sdk.ui.utils.SeatLocatorHelper
import com.belrelia.sdk.usecases.user.tickets.GetOrderHistoryUpdateDate
import com.belrelia.sdk.usecases.user.tickets.wallet.GetWalletPassUri
import com.belrelia.sdk.usecases.user.tickets.PatchOrderHistory
import com.belrelia.sdk.usecases.user.tickets.PatchTickets
import com.belrelia.sdk.usecases.user.tickets.livestream.GetLivestreamUrl
import com.belrelia.sdk.usecases.user.tickets.mobileid.GenerateDigitalSeatLocatorQR
import com.belrelia.sdk.usecases.user.tickets.mobileid.IsTransferAllowedForUser
import com.belrelia.sdk.usecases.user.tickets.mobileid.ListenForBarcodeScan
import com.belrelia.sdk.usecases.user.tickets.refund.GetOrderStatus
import com.belrelia.sdk.usecases.user.tickets.refund.RequestDonation
import com.belrelia.sdk.usecases.user.tickets.refund.RequestRefund
import com.belrelia.sdk.usecases.user.tickets.trueupgrades.GetTrueUpgradeUrl
import com.belrelia.sdk.usecases.user.tickets.trueupgrades.IsTrueUpgradeOrder
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The ticket-details screens: their use cases, helpers and view models. */
internal val ticketDetailsModule = module {
    // A single instance, so every barcode consumer shares whatever state it holds.
    single { BarcodeRepository() }
    single { SeatLocatorHelper() }
    factory { GenerateDigitalSeatLocatorQR(get()) }
    factory { PatchTickets() }
    factory { PatchOrderHistory(get()) }
    factory { ListenForBarcodeScan(get(), get(), get(), get()) }
    factory { RequestRefund(get(), get()) }
    factory { RequestDonation(get(), get()) }
    factory { GetOrderStatus() }
    factory { TicketsRefundManager(get(), get()) }
    factory { IsTransferAllowedForUser(get()) }
    factory { GetLivestreamUrl() }
    factory { IsTrueUpgradeOrder(get()) }
    factory { GetTrueUpgradeUrl(get()) }
    // Needs Koin started with an Android context.
    factory { Form1099Helper(androidContext(), get()) }
    factory { TicketDetailsStateHelper(get()) }
    // Its argument is taken from the parameters the caller passes, not from the graph, so
    // resolving it without parameters fails.
    factory { params -> TicketDetailsFaqHelper(params.get()) }
    // The first two arguments come from the caller's parameters and the third from the graph.
    factory { params -> TicketDetailsHelper(params.get(), params.get(), get()) }
    factory { GetOrderHistoryUpdateDate(get()) }
    factory { GetWalletPassUri(get(), get()) }
    viewModel { (orderId: String) -> DonationsViewModel(orderId, get(), get(), get()) }
    viewModel(definition = OutboxViewModelFactory)
    viewModel(definition = MixedTicketsViewModelFactory)
    // The order id comes from the caller, and the other ten arguments are resolved by type.
    viewModel { (orderId: String) ->
        TicketDetailsBarcodeBaseViewModel(orderId, get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // The first parameter is a ViewModelStoreOwner and the order id comes second, so callers must
    // pass both in that order. Each view model starts with a fresh details state.
    viewModel { (_: ViewModelStoreOwner, orderId: String) ->
        MobileIdTicketDetailsWidgetViewModel(
            orderId, AXSMobileIdTicketDetailsState(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
}
