/*
 * Gathers the Koin modules of the SDK's screens into one list, grouped by area: shared app state,
 * tickets, auth, account, transfer and sell, plus ticketDetailsModule. Most constructor arguments
 * are resolved with get() by type at creation time, so each dependency must be declared in some
 * module loaded into the same Koin app. Definitions that destructure parameters, such as the order
 * id, take those values in that order from the caller's parametersOf. The singletons declared here
 * are shared by every view model that asks for them, for as long as the Koin app lives.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.content.account.info.AccountInfoViewModel
import com.belrelia.sdk.ui.content.account.info.password.change.ChangePasswordViewModel
import com.belrelia.sdk.ui.content.account.info.password.create.CreatePasswordViewModel
import com.belrelia.sdk.ui.content.account.info.phone.ChangePhoneNumberViewModel
import com.belrelia.sdk.ui.content.account.info.phone.code.PhoneCodeVerificationViewModel
import com.belrelia.sdk.ui.content.account.info.phone.email.EmailVerificationViewModel
import com.belrelia.sdk.ui.content.auth.SharedAuthViewModel
import com.belrelia.sdk.ui.data.signin.facebook.FacebookLoginManager
import com.belrelia.sdk.ui.content.auth.base.AuthFlow
import com.belrelia.sdk.ui.content.auth.otp.verification.PhoneNumberOptions
import com.belrelia.sdk.ui.content.auth.otp.verification.VerificationCodeFragment
import com.belrelia.sdk.ui.content.auth.otp.verification.VerificationCodeViewModel
import com.belrelia.sdk.ui.content.auth.partner.PartnerSignInViewModel
import com.belrelia.sdk.ui.content.auth.signin.SignInViewModel
import com.belrelia.sdk.ui.content.auth.signin.password.ForgotPasswordViewModel
import com.belrelia.sdk.ui.content.auth.unverified.UnverifiedEmailViewModel
import com.belrelia.sdk.ui.content.auth.unverified.entry.UnverifiedEmailEntryViewModel
import com.belrelia.sdk.ui.content.auth.verify.VerifyAccountViewModel
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.content.tickets.TicketsSharedViewModel
import com.belrelia.sdk.ui.content.tickets.YourTicketsViewModel
import com.belrelia.sdk.ui.content.tickets.details.OrderDetailsViewModel
import com.belrelia.sdk.ui.content.tickets.details.listed.preview.PreviewListingViewModel
import com.belrelia.sdk.ui.content.tickets.details.listed.review.ReviewListingResultViewModel
import com.belrelia.sdk.ui.content.tickets.details.listed.review.ReviewListingViewModel
import com.belrelia.sdk.ui.content.tickets.sell.SellOrderState
import com.belrelia.sdk.ui.content.tickets.sell.cards.ChooseCreditCardViewModel
import com.belrelia.sdk.ui.content.tickets.sell.cards.CreditCardsSharedViewModel
import com.belrelia.sdk.ui.content.tickets.sell.cards.add.AddCreditCardViewModel
import com.belrelia.sdk.ui.content.tickets.details.donations.DonationsSharedViewModel
import com.belrelia.sdk.ui.content.tickets.details.transferred.review.ReviewTransferViewModel
import com.belrelia.sdk.ui.content.tickets.upcoming.UpcomingEventViewModel
import com.belrelia.sdk.ui.content.account.fanaccount.FADashboardViewModel
import com.belrelia.sdk.usecases.locales.GetCurrentRegion
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK's screens, plugged in with `AXSSDK.init(context, config).plugin(AXSUI.INSTANCE)`: it
 * brings the view models that they take from Koin.
 */
object AXSUI {
    /**
     * Internal, so only code inside the SDK reads the list; its last entry is the ticket-details
     * module from this package.
     */
    internal val modules: List<Module> = listOf(
        module {
            // Takes ReloadOrderHistory and GetCachedOrderHistory by type; screens must get it from
            // the same owner to share one order history.
            viewModel { AppViewModel(get(), get()) }
            viewModel { TicketsSharedViewModel() }
        },
        // tickets: the tickets list, order routing, upcoming event and web page
        module {
            // One AnalyticsProvider for the whole Koin app.
            single { AnalyticsProvider() }
            // Runs GetCurrentRegion once, when the view model is created, so a later region change
            // does not reach an existing instance. The !! throws if the use case returns no data,
            // which fails the view model's creation.
            viewModel { YourTicketsViewModel(get(), get(), get<GetCurrentRegion>()(GetCurrentRegion.Request()).data!!.region.patentsUrl) }
            viewModel { FADashboardViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
            viewModel { DonationsSharedViewModel() }
            // The order id must come from the caller's parameters; without it, creation fails.
            viewModel { (orderId: String) -> OrderDetailsViewModel(orderId, get()) }
            viewModel { UpcomingEventViewModel(get()) }
            // Three parameters in this order; only appRedirectUrl may be null.
            viewModel { (url: String, title: String, appRedirectUrl: String?) -> WebPageViewModel(url, title, appRedirectUrl) }
        },
        // auth: the sign-in in progress and the view models of its steps
        module {
            // A single AuthFlow, so every step's view model sees the same sign-in in progress.
            single { AuthFlow(get()) }
            viewModel { SharedAuthViewModel(get(), get()) }
            viewModel { SignInViewModel(get(), get()) }
            viewModel { PartnerSignInViewModel(get()) }
            viewModel { ForgotPasswordViewModel(get(), get()) }
            viewModel { UnverifiedEmailEntryViewModel(get(), get()) }
            // Parameters in the order token, optional login hash, then the device flag.
            viewModel { (token: String, loginHash: String?, isForDevice: Boolean) ->
                UnverifiedEmailViewModel(token, loginHash, isForDevice, get(), get())
            }
            viewModel { VerifyAccountViewModel(get(), get(), get()) }
            viewModel { VerificationCodeFragment.OtpStepViewModel(get()) }
            // Four parameters in this order: the OTP type, an optional access token, the mode,
            // then the phone options.
            viewModel { (type: AXSOtpType, token: AXSAccessToken?, mode: AXSOtpMode, options: PhoneNumberOptions) ->
                VerificationCodeViewModel(type, token, mode, options, get(), get(), get())
            }
        },
        // account: the account details screen and the password, phone and one-time-password screens it opens
        module {
            // The app id is read from a string resource on first resolution, which needs Koin
            // started with an Android context.
            single { FacebookLoginManager(androidContext().getString(R.string.axs_facebook_app_id)) }
            viewModel { AccountInfoViewModel(get(), get(), get(), get(), get(), get()) }
            viewModel { ChangePasswordViewModel(get(), get()) }
            viewModel { CreatePasswordViewModel(get()) }
            viewModel { ChangePhoneNumberViewModel() }
            // Both phone-verification view models take the phone and then the country code as an
            // Int.
            viewModel { (phone: String, countryCode: Int) -> EmailVerificationViewModel(phone, countryCode, get(), get(), get()) }
            viewModel { (phone: String, countryCode: Int) -> PhoneCodeVerificationViewModel(phone, countryCode, get(), get()) }
        },
        // transfer, transfer details and recall, share of e-tickets
        module {
            // These take a definition value instead of a lambda, so the parameters each one
            // expects are set by that value and not here.
            viewModel(definition = TransferFlashTicketsViewModelFactory)
            viewModel(definition = PreviewTransferViewModelFactory)
            viewModel(definition = PreviewTransferResultViewModelFactory)
            // The order id comes first, then the recipient's email.
            viewModel { (orderId: String, recipientEmail: String) -> ReviewTransferViewModel(orderId, recipientEmail, get(), get(), get()) }
            viewModel(definition = ReviewTransferResultViewModelFactory)
            viewModel(definition = ShareETicketsViewModelFactory)
            viewModel(definition = ReviewShareViewModelFactory)
        },
        // sell: the sell flow's choices and screens, payout cards, listing preview and review
        module {
            // One SellOrderState shared by all the sell screens for the Koin app's life; nothing
            // here resets it between sales.
            single { SellOrderState() }
            viewModel(definition = SellTicketsViewModelFactory)
            viewModel(definition = SellTicketsResultViewModelFactory)
            viewModel { ChooseCreditCardViewModel(get(), get()) }
            viewModel { CreditCardsSharedViewModel() }
            // Needs the order id from the caller.
            viewModel { (orderId: String) -> AddCreditCardViewModel(orderId, get(), get(), get()) }
            viewModel { PreviewListingViewModel(get(), get(), get(), get(), get(), get(), get()) }
            // The order id comes first, then the listing id.
            viewModel { (orderId: String, listingId: String) -> ReviewListingViewModel(orderId, listingId, get(), get(), get(), get()) }
            viewModel { ReviewListingResultViewModel() }
        },
        ticketDetailsModule
    )
}
