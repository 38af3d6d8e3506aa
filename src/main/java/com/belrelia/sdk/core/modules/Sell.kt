/*
 * Koin definitions for selling: one UserBankApi whose Gson parses AXSCreditCard with
 * CreditCardDeserializer, the bank-account repository over it, and listing, conversion and card
 * use cases created fresh each time they are requested.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.api.deserializers.user.bank.CreditCardDeserializer
import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.models.AXSCreditCard
import com.belrelia.sdk.repositories.impl.user.bank.UserBankAccountApiRepository
import com.belrelia.sdk.repositories.impl.user.bank.UserBankApi
import com.belrelia.sdk.repositories.user.bank.UserBankAccountRepository
import com.belrelia.sdk.usecases.geo.GetCountries
import com.belrelia.sdk.usecases.user.bank.AddCreditCard
import com.belrelia.sdk.usecases.user.bank.GetCreditCards
import com.belrelia.sdk.usecases.user.profile.form1099.Is1099FormApplicableForRegion
import com.belrelia.sdk.usecases.user.tickets.selling.CheckConversionStatus
import com.belrelia.sdk.usecases.user.tickets.selling.ConvertToDigital
import com.belrelia.sdk.usecases.user.tickets.selling.GetSellerFees
import com.belrelia.sdk.usecases.user.tickets.selling.ListTicketsForSale
import com.belrelia.sdk.usecases.user.tickets.selling.RetractListing
import org.koin.dsl.module

/** Selling: listings, conversion to digital tickets, and the user's payout cards and bank accounts. */
val sellModule = module {
    // The lambda is the GsonBuilder configuration passed to buildApi, so only AXSCreditCard gets
    // the custom adapter and other types use Gson's defaults; the API delegate is read on first
    // resolution.
    single { buildApi(::UserBankApi) { registerTypeAdapter(AXSCreditCard::class.java, CreditCardDeserializer()) } }
    // Bound to the interface type, so callers asking for UserBankAccountRepository get this shared
    // instance.
    single<UserBankAccountRepository> { UserBankAccountApiRepository(get()) }
    factory { GetSellerFees(get()) }
    factory { ListTicketsForSale(get()) }
    factory { RetractListing(get()) }
    factory { ConvertToDigital(get()) }
    factory { CheckConversionStatus(get()) }
    factory { GetCreditCards(get()) }
    factory { AddCreditCard(get()) }
    factory { GetCountries() }
    factory { Is1099FormApplicableForRegion() }
}
