/*
 * Shows a fixed explanation of the allowed resale price range, filling the text with
 * SellTicketsViewModel's MIN_PRICE and MAX_PRICE.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import java.text.NumberFormat

/** Explains the range a ticket's resale price must be in. */
class PriceRangeExplanationFragment : BaseFragment<ViewBinding>() {
    init {
        configureFragment {
            layoutId = R.layout.axs_sell_price_range_fragment
            setTitle(R.string.axs_sell_price_range_title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the default locale's plain number format, with grouping and no currency symbol.
        // The sell screen's error message uses the order's currency format instead.
        val format = NumberFormat.getInstance()
        view.findViewById<TextView>(R.id.axsSellPriceRangeText).text = getString(R.string.axs_sell_price_range_explanation,
            format.format(SellTicketsViewModel.MIN_PRICE), format.format(SellTicketsViewModel.MAX_PRICE))
    }
}
