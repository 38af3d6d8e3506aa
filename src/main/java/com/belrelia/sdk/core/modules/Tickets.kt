/*
 * Koin definitions for tickets. The order-history, tickets, conversion, Google Wallet and
 * repository singles come from Definition objects, while the accounts order-history client and
 * ListingApi are built inline. Ticket, profile and transfer use cases are created fresh per
 * request. The accounts client reuses the dotcom client's Gson, so both parse orders with the same
 * registered adapters.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.api.deserializers.user.tickets.listing.FlashListingDeserializer
import com.belrelia.sdk.api.deserializers.user.tickets.listing.SellerFeesDeserializer
import com.belrelia.sdk.api.models.user.tickets.listing.AXSSellerFees
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.repositories.impl.user.tickets.listing.ListingApi
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.OrderHistoryApiAccounts
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.OrderHistoryApiDotcom
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.GetContiguousTickets
import com.belrelia.sdk.usecases.user.tickets.GetRecentTransferredContactList
import com.belrelia.sdk.usecases.user.tickets.RecallFlashTickets
import com.belrelia.sdk.usecases.user.tickets.ShareETickets
import com.belrelia.sdk.usecases.user.tickets.mobileid.TransferMobileIdTickets
import com.belrelia.sdk.usecases.user.tickets.ReloadOrderHistory
import com.belrelia.sdk.usecases.locales.GetCurrentRegion
import com.belrelia.sdk.usecases.user.flash.GetFlashUsersWithSalesBalances
import com.belrelia.sdk.usecases.user.profile.CreateUserProfileImage
import com.belrelia.sdk.usecases.user.profile.DeleteAccount
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.profile.IsUserAuthorized
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The tickets APIs (the locales module picks the order-history one by flag), the repository over them and the order-history use cases; the accounts
 * order-history API reads the same JSON as the dotcom one, with its Gson.
 */
val ticketsModule = module {
    // Passing an object as the definition lets the factory live in its own file; Koin calls its
    // invoke with the scope and parameters when the single is first resolved.
    single(definition = OrderHistoryApiDotcomDefinition)
    single(definition = TicketsApiDefinition)
    single(definition = TicketsConversionApiDefinition)
    single(definition = GoogleWalletApiDefinition)
    single(definition = TicketsRepositoryDefinition)
    // Resolving OrderHistoryApiDotcom builds that client first if needed; its gson carries the
    // order, ticket, venue, event, recipient and listing adapters, which this client then shares.
    single { OrderHistoryApiAccounts(AXSSDK.apiDelegate, get<OrderHistoryApiDotcom>().gson) }
    single {
        // Adapters belong to one Gson, so here AXSOfferListing is read by FlashListingDeserializer
        // while the order-history clients use ListingDeserializer.
        buildApi(::ListingApi) {
            registerTypeAdapter(AXSSellerFees::class.java, SellerFeesDeserializer())
            registerTypeAdapter(AXSOfferListing::class.java, FlashListingDeserializer())
        }
    }
    factory { ReloadOrderHistory(get(), get()) }
    factory { FindOrderById(get()) }
    // the signed-in user, as the fan-account dashboard reads them
    factory { GetCurrentRegion() }
    factory { IsUserAuthorized(get()) }
    factory { GetCurrentUserProfile(get()) }
    factory { CreateUserProfileImage(get()) }
    factory { GetFlashUsersWithSalesBalances(get()) }
    // androidContext() reads the Android context given to startKoin in AXSSDK.init.
    factory { DeleteAccount(androidContext(), get()) }
    // transfer, recall and share of tickets
    factory { TransferMobileIdTickets(get()) }
    factory { ShareETickets(get()) }
    factory { RecallFlashTickets(get()) }
    factory { GetRecentTransferredContactList(get()) }
    factory { GetContiguousTickets() }
}
