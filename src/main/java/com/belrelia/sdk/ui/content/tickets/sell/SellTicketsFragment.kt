/*
 * Builds the sell screen by hand from views found by id: one CheckBox per available ticket, tagged
 * with the ticket id, plus split and expiry spinners and price and note fields. Two observers
 * drive the controls. The conversion state shows the convert button and enables Next. The
 * conversionStarted state reports a started conversion to the shared result model or shows an
 * error. Next gathers the checked ids and the inputs and asks the view model's next for a Step. It
 * then shows the matching error or navigates to card choice or listing preview, picking the action
 * by whether the order was converted.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.tickets.sell.SellTicketsViewModel.Conversion
import com.belrelia.sdk.ui.content.tickets.sell.SellTicketsViewModel.Step
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The sell flow's start: the order's held tickets to pick, the price per ticket, split and expiry
 * options and a note; orders that are not digital yet are converted first.
 */
class SellTicketsFragment : BaseFragment<ViewBinding>() {
    private val args: SellTicketsFragmentArgs by navArgs()
    /**
     * The view model is keyed by the order id from the navigation arguments. fromBundle throws if
     * the id is missing.
     */
    private val model: SellTicketsViewModel by viewModel { parametersOf(args.orderId) }
    /**
     * This model is scoped to the host activity, so the activity sees the setConversionStarted
     * call made below.
     */
    private val resultModel: SellTicketsResultViewModel by sharedViewModel()

    init {
        configureFragment {
            layoutId = R.layout.axs_sell_tickets_fragment
            setTitle(R.string.axs_sell_tickets_title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.axsSellTicketsEvent).text = model.order.event.title
        val list = view.findViewById<LinearLayout>(R.id.axsSellTicketsList)
        model.tickets.forEach { ticket ->
            list.addView(CheckBox(context).apply {
                tag = ticket.id
                // Every ticket starts checked, so pressing Next without changes offers all
                // available tickets.
                isChecked = true
                text = getString(R.string.axs_sell_tickets_seat_format, ticket.section, ticket.row, ticket.seat)
            })
        }
        val split = view.spinner(R.id.axsSellTicketsSplit, R.array.axs_sell_split_options)
        val expiration = view.spinner(R.id.axsSellTicketsExpiration, R.array.axs_sell_expire_options)
        val error = view.findViewById<TextView>(R.id.axsSellTicketsError)
        val next = view.findViewById<View>(R.id.axsSellTicketsNextBtn)
        val convert = view.findViewById<View>(R.id.axsSellTicketsConvertBtn)
        val progress = view.findViewById<View>(R.id.axsSellTicketsProgress)

        view.findViewById<View>(R.id.axsSellTicketsPriceRange).setOnClickListener {
            getNavController().navigate(SellTicketsFragmentDirections.actionAxsSellTicketsToPriceRangeExplanation())
        }

        // The spinner shows while either the conversion check or a started conversion loads.
        val showProgress = { progress.makeVisibleOrGone(model.conversion.isLoading || model.conversionStarted.isLoading) }
        // For a non-Flash order, data stays null until the conversion check returns. Until then
        // the convert button is hidden and Next is disabled. A Flash order starts as NotNeeded and
        // can go on at once.
        model.conversion.observe(viewLifecycleOwner) { state ->
            showProgress()
            convert.makeVisibleOrGone(state.data == Conversion.Required)
            next.isEnabled = state.data == Conversion.NotNeeded || state.data == Conversion.Converted
        }
        model.conversionStarted.observe(viewLifecycleOwner) { state ->
            showProgress()
            // Skips the loading state and the initial null, so the result is reported only after a
            // convert call finishes.
            if (state.isLoading || state.data == null) return@observe
            if (state.data) resultModel.setConversionStarted() else error.setText(R.string.axs_sell_tickets_error_conversion)
        }
        convert.setOnClickListener { model.convert() }

        next.setOnClickListener {
            // Reads the ids back from the tags set above, in list order. Every child of the list
            // must be one of those CheckBoxes.
            val ids = (0 until list.childCount).map { list.getChildAt(it) as CheckBox }.filter { it.isChecked }.map { it.tag as String }
            // Price text that does not parse, such as "" or "abc", becomes null and yields
            // PriceOutOfRange. A spinner position indexes the enum's values(), so each string
            // array must list its options in the enum's declaration order.
            val step = model.next(
                ids,
                view.findViewById<EditText>(R.id.axsSellTicketsPrice).text.toString().toFloatOrNull(),
                AXSOfferListing.SplitFormat.values()[split.selectedItemPosition],
                AXSOfferListing.ExpirationFormat.values()[expiration.selectedItemPosition],
                view.findViewById<EditText>(R.id.axsSellTicketsNotes).text.toString()
            )
            // A converted order takes the "Converted" variant of each navigation action.
            val converted = model.conversion.value?.data == Conversion.Converted
            // Both navigating branches set the text to null, which clears any earlier error.
            error.text = when (step) {
                Step.NoTickets -> getString(R.string.axs_sell_tickets_error_no_tickets)
                Step.NotContiguous -> getString(R.string.axs_sell_tickets_error_not_contiguous)
                Step.PriceOutOfRange -> getString(R.string.axs_sell_tickets_error_price,
                    model.priceFormat.format(SellTicketsViewModel.MIN_PRICE), model.priceFormat.format(SellTicketsViewModel.MAX_PRICE))
                // The view model returns ChooseCard only for orders whose region is
                // AXSRegionData.US; every other order goes straight to Preview.
                Step.ChooseCard -> null.also {
                    getNavController().navigate(if (converted) SellTicketsFragmentDirections.actionAxsSellTicketsConvertedToChooseCreditCard()
                    else SellTicketsFragmentDirections.actionAxsSellTicketsToChooseCreditCard())
                }
                Step.Preview -> null.also {
                    getNavController().navigate(if (converted) SellTicketsFragmentDirections.actionAxsSellTicketsConvertedToPreviewListing()
                    else SellTicketsFragmentDirections.actionAxsSellTicketsToPreviewListing())
                }
            }
        }
    }

    /**
     * Fills the spinner from a string array resource. The item order decides which enum constant
     * each position maps to above.
     */
    private fun View.spinner(id: Int, @ArrayRes options: Int) = findViewById<Spinner>(id).apply {
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, resources.getStringArray(options))
    }
}
