/*
 * Backs an add-credit-card form. At construction it loads the order and the country list
 * synchronously, then registers each field on one shared InputForm with its required and format
 * checks. addCard validates the whole form and stops if anything fails. Otherwise it builds an
 * AXSAddCreditCardInfo from the field values and submits it through addCreditCardLoader, along
 * with the order's context id and region. The outcome arrives as Success with the new card id, or
 * as Error with an optional message.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards.add

import com.belrelia.sdk.models.AXSAddCreditCardInfo
import com.belrelia.sdk.models.AXSCountry
import com.belrelia.sdk.models.AXSCreditCard
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSState
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.InputForm.FormItem
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.usecases.geo.GetCountries
import com.belrelia.sdk.usecases.user.bank.AddCreditCard
import com.belrelia.sdk.usecases.user.tickets.FindOrderById

class AddCreditCardViewModel(
    orderId: String,
    findOrderById: FindOrderById,
    getCountries: GetCountries,
    private val addCreditCard: AddCreditCard
) : BaseViewModel() {
    companion object {
        const val CARD_NUMBER_MIN_LENGTH = 15
        const val CARD_NUMBER_MAX_LENGTH = 16
        /** Empty field */
        const val CODE_EMPTY = 1
        /** Wrong credit card number format */
        const val CODE_CARD_NUMBER_WRONG_FORMAT = 2
        /** Wrong expiration date format */
        const val CODE_CARD_EXPIRATION_DATE_WRONG_FORMAT = 4
        /** Wrong ZIP code format */
        const val CODE_ZIP_CODE_WRONG_FORMAT = 5
    }

    /**
     * Resolved once during construction; the !! throws if the lookup returns no data, so the view
     * model cannot be built in that case.
     */
    private val order: AXSOrder = findOrderById(FindOrderById.Request(orderId))
        .data!!.order

    val inputForm = InputForm()
    val countries: List<AXSCountry> = getCountries(
        GetCountries.Request())
        .data!!.countries

    val addCreditCardLoader = LoadableLiveData<AddCreditCardResult>(null)

    /**
     * The validator returns null when the value passes and an error code otherwise; for example, a
     * 14-character number gives CODE_CARD_NUMBER_WRONG_FORMAT, while 15 or 16 characters pass.
     */
    val cardNumber: FormItem<String> =
        inputForm.register("")
            .require { notEmpty() }
            .validateBy {
                { value ->
                    if (value.length in CARD_NUMBER_MIN_LENGTH..CARD_NUMBER_MAX_LENGTH) null
                    else CODE_CARD_NUMBER_WRONG_FORMAT
                }
            }
    val nameOnCard: FormItem<String> =
        inputForm.register("")
            .require { notEmpty() }
    val expirationDate: FormItem<ExpirationDate?> =
        inputForm.register<ExpirationDate?>(null)
            .require { notNull() }
    val address1: FormItem<String> =
        inputForm.register("")
            .require { notEmpty() }
    val address2: FormItem<String> = inputForm.register("")
    val city: FormItem<String> =
        inputForm.register("")
            .require { notEmpty() }
    /**
     * Accepts 3 to 6 characters, so a 5-character code passes and a 7-character one yields
     * CODE_ZIP_CODE_WRONG_FORMAT.
     */
    val zipCode: FormItem<String> =
        inputForm.register("")
            .require { notEmpty() }
            .validateBy {
                { value ->
                    if (value.length in 3..6) null
                    else CODE_ZIP_CODE_WRONG_FORMAT
                }
            }

    /**
     * Starts at the first country, which throws if the list is empty; it needs no requirement
     * because it never starts empty.
     */
    val selectedCountry: FormItem<AXSCountry> = inputForm.register(countries.first())
    val selectedState: FormItem<AXSState?> = inputForm.register<AXSState?>(null).require { notNull() }

    fun addCard() {
        inputForm.validate()
        // Returning early on an invalid form is what makes the !! reads of selectedState and
        // expirationDate below hold, since both fields require a non-null value.
        if (!inputForm.isValid)
            return

        val addCreditCardInfo = AXSAddCreditCardInfo(
            countryId = selectedCountry.value.id,
            addressLine1 = address1.value,
            addressLine2 = address2.value,
            zipCode = zipCode.value,
            stateId = selectedState.value!!.id,
            city = city.value,
            cardType = (AXSCreditCard.Type.values().find {
                // Picks the first card type in values() order whose pattern matches the number;
                // types without a pattern are skipped, and if none match the result falls back to
                // Unknown.
                it.pattern?.matches(cardNumber.value) == true
            } ?: AXSCreditCard.Type.Unknown).code,
            name = nameOnCard.value,
            accountNumber = cardNumber.value,
            expirationMonth = expirationDate.value!!.month,
            expirationYear = expirationDate.value!!.year,
        )

        // The request runs in the view model's scope, and its result is published through
        // addCreditCardLoader.
        addCreditCardLoader.load(scope) {
            val result =
                addCreditCard(AddCreditCard.Request(addCreditCardInfo, order.contextId, order.region))
            if (result.data != null)
                // The returned card id is carried in the settlementId field of Success.
                AddCreditCardResult.Success(result.data.cardId)
            else AddCreditCardResult.Error(result.error?.message)
        }
    }

    fun selectState(state: AXSState) {
        selectedState.value = state
    }

    data class ExpirationDate(val month: Int, val year: Int)
    sealed class AddCreditCardResult {
        data class Success(val settlementId: String): AddCreditCardResult()
        data class Error(val message: String?): AddCreditCardResult()
    }
}
