/*
 * Drives the payout card form: six text fields bound to model items, country and state spinners,
 * and an expiry picked from a dialog. Save calls addCard and then writes each field's errorCode
 * onto its layout as text. The addCreditCardLoader result either publishes the new settlement id
 * through the activity-scoped CreditCardsSharedViewModel and navigates back to card choice, or
 * shows a warning banner. The shared model outlives this fragment, so the card list can read the
 * id after the navigation.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards.add

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner
import com.belrelia.sdk.ui.content.tickets.details.orderIdArgument
import com.belrelia.sdk.ui.content.tickets.sell.cards.CreditCardsSharedViewModel
import com.belrelia.sdk.ui.databinding.AxsSellAddCardFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar

/** The form that adds a payout card; back on the card list the new card is selected. */
class AddCreditCardFragment : BaseFragment<AxsSellAddCardFragmentBinding>() {
    private val model: AddCreditCardViewModel by viewModel { parametersOf(orderIdArgument) }
    private val sharedModel by sharedViewModel<CreditCardsSharedViewModel>()

    init {
        configureFragment {
            layoutId = R.layout.axs_sell_add_card_fragment
            setTitle(R.string.axs_add_credit_card_title)
        }
    }

    /**
     * This is a getter, so the pairs are rebuilt on every read from the current binding, which
     * exists only while the view does. Each model item must stay paired with its own layout,
     * because errors are copied pair by pair.
     */
    private val fields
        get() = listOf(
            model.cardNumber to binding.axsAddCreditCardNumber, model.nameOnCard to binding.axsAddCreditCardNameOnCard,
            model.address1 to binding.axsAddCreditCardAddress1, model.address2 to binding.axsAddCreditCardAddress2,
            model.city to binding.axsAddCreditCardCity, model.zipCode to binding.axsAddCreditCardZip
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fields.forEach { (item, layout) -> item.bind(viewLifecycleOwner, layout, ::errorText) }

        // Choosing a country stores it and shows the state group only when the country has states.
        // It also refills the state spinner, so a state left from the previous country is replaced
        // by the new list's selection.
        binding.axsAddCreditCardCountrySpinner.choose(model.countries) { country ->
            model.selectedCountry.value = country
            binding.axsAddCreditCardStateGroup.makeVisibleOrGone(country.states.isNotEmpty())
            binding.axsAddCreditCardStateSpinner.choose(country.states) { model.selectState(it) }
        }

        binding.axsAddCreditCardExpirationDate.setOnClickListener { chooseExpirationDate() }
        model.expirationDate.observe(viewLifecycleOwner) { date ->
            binding.axsAddCreditCardExpirationDate.text = date?.let { getString(R.string.axs_add_credit_card_expiration_format, it.month, it.year) }
        }

        binding.axsAddCreditCardSaveBtn.setOnClickListener {
            model.addCard()
            // Errors are overwritten from each errorCode right after addCard returns. A code that
            // errorText does not map sets null, which clears the field's error.
            fields.forEach { (item, layout) -> layout.error = errorText(item.errorCode) }
            binding.axsAddCreditCardExpirationDate.error = errorText(model.expirationDate.errorCode)
        }

        model.addCreditCardLoader.observe(viewLifecycleOwner) { state ->
            binding.axsAddCreditCardSaveProgress.makeVisibleOrInvisible(state.isLoading)
            binding.axsAddCreditCardSaveBtn.isEnabled = !state.isLoading
            // While loading, any earlier data is treated as null, so a previous Success or Error
            // is not acted on a second time.
            when (val result = if (state.isLoading) null else state.data) {
                is AddCreditCardViewModel.AddCreditCardResult.Success -> {
                    // The id is set before navigating, so the card list finds it as soon as it
                    // observes the shared model.
                    sharedModel.cardAddedSettlementId.value = result.settlementId
                    getNavController().navigate(AddCreditCardFragmentDirections.actionAxsAddCreditCardBackToChooseCreditCard())
                }
                is AddCreditCardViewModel.AddCreditCardResult.Error -> binding.axsAddCreditCardBanner.reset()
                    .message(AXSBanner.Type.Warning, result.message ?: getString(R.string.axs_add_credit_card_error))
                    .icon(R.drawable.axs_ic_close)
                    .show()
                null -> Unit
            }
        }
    }

    /**
     * Any code not listed here, including a valid field's, yields null and so no error message.
     */
    private fun errorText(code: Int): String? = when (code) {
        AddCreditCardViewModel.CODE_EMPTY -> getString(R.string.axs_add_credit_card_error_required)
        // The card number message names both length limits, for example "between MIN and MAX
        // digits", using the view model's constants.
        AddCreditCardViewModel.CODE_CARD_NUMBER_WRONG_FORMAT -> getString(R.string.axs_add_credit_card_error_number,
            AddCreditCardViewModel.CARD_NUMBER_MIN_LENGTH, AddCreditCardViewModel.CARD_NUMBER_MAX_LENGTH)
        AddCreditCardViewModel.CODE_ZIP_CODE_WRONG_FORMAT -> getString(R.string.axs_add_credit_card_error_zip)
        else -> null
    }

    /** Months from this one on, for ten years. */
    private fun chooseExpirationDate() {
        // Builds 120 months, ten years, starting with the current one. Calendar.MONTH is
        // zero-based.
        val now = Calendar.getInstance()
        val dates = (0 until 120).map {
            val month = now.get(Calendar.MONTH) + it
            // Worked case: MONTH 10 (November) with it = 2 gives month 12. Then 12 % 12 + 1 = 1
            // and the year adds 12 / 12 = 1, giving January of the next year.
            AddCreditCardViewModel.ExpirationDate(month % 12 + 1, now.get(Calendar.YEAR) + month / 12)
        }
        AlertDialog.Builder(context)
            .setItems(dates.map { getString(R.string.axs_add_credit_card_expiration_format, it.month, it.year) }.toTypedArray()) { _, i ->
                model.expirationDate.value = dates[i]
                // Picking a date clears any "required" error left on the field from an earlier
                // save.
                binding.axsAddCreditCardExpirationDate.error = null
            }
            .show()
    }

    private fun <T> ExtendSpinner.choose(items: List<T>, onChosen: (T) -> Unit) {
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, items)
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onChosen(items[position])
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        // Calls onChosen at once for the current item, so a default country and state are stored
        // without a touch. Right after the adapter is set the position can be -1, which is coerced
        // to 0. The spinner may later report that same selection through the listener, so onChosen
        // must tolerate repeats. An empty list chooses nothing.
        if (items.isNotEmpty()) onChosen(items[selectedItemPosition.coerceAtLeast(0)])
    }
}
