/*
 * Holds typed views for two selling layouts: the listing-details screen and one row of the
 * card-choice list. Each class looks up its views under the root given to bind as its properties
 * initialize, and getRoot returns that root. The constructors are private, so bind is the only way
 * to build one.
 */
package com.belrelia.sdk.ui.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSEventView

/** Views of axs_tickets_listing_details_fragment, as view binding would generate them. */
class AxsTicketsListingDetailsFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * AXSEventView is the SDK's own view type. The assignment casts to it, so the id must name
     * that kind of view.
     */
    val axsListingDetailsEventInfo: AXSEventView = rootView.findViewById(R.id.axsListingDetailsEventInfo)
    val axsListingDetailsSection: TextView = rootView.findViewById(R.id.axsListingDetailsSection)
    val axsListingDetailsRow: TextView = rootView.findViewById(R.id.axsListingDetailsRow)
    val axsListingDetailsSeat: TextView = rootView.findViewById(R.id.axsListingDetailsSeat)
    val axsListingDetailsExpiration: TextView = rootView.findViewById(R.id.axsListingDetailsExpiration)
    val axsListingDetailsMyPrice: TextView = rootView.findViewById(R.id.axsListingDetailsMyPrice)
    val axsListingDetailsQuantity: TextView = rootView.findViewById(R.id.axsListingDetailsQuantity)
    val axsListingDetailsNotes: TextView = rootView.findViewById(R.id.axsListingDetailsNotes)
    /**
     * Subtotal, fees, taxes and total are separate TextViews, so each amount is set on its own.
     */
    val axsListingDetailsSubtotal: TextView = rootView.findViewById(R.id.axsListingDetailsSubtotal)
    val axsListingDetailsConnectionFee: TextView = rootView.findViewById(R.id.axsListingDetailsConnectionFee)
    val axsListingDetailsTaxOnFee: TextView = rootView.findViewById(R.id.axsListingDetailsTaxOnFee)
    val axsListingDetailsAdmissionTax: TextView = rootView.findViewById(R.id.axsListingDetailsAdmissionTax)
    val axsListingDetailsTotalPrice: TextView = rootView.findViewById(R.id.axsListingDetailsTotalPrice)
    val axsListingDetailsStatus: TextView = rootView.findViewById(R.id.axsListingDetailsStatus)
    /**
     * The fees loader and fees group are typed only as View, so callers can change their
     * visibility but reach nothing more specific without a cast.
     */
    val axsListingDetailsFeesLoader: View = rootView.findViewById(R.id.axsListingDetailsFeesLoader)
    val axsListingDetailsFeesGroup: View = rootView.findViewById(R.id.axsListingDetailsFeesGroup)
    val axsListingDetailsTransferringNote: View = rootView.findViewById(R.id.axsListingDetailsTransferringNote)
    /**
     * The two tax groups are likewise plain Views, separate from the tax TextViews above.
     */
    val axsListingDetailsTaxOnFeeGroup: View = rootView.findViewById(R.id.axsListingDetailsTaxOnFeeGroup)
    val axsListingDetailsAdmissionTaxGroup: View = rootView.findViewById(R.id.axsListingDetailsAdmissionTaxGroup)
    val axsListingDetailsCardInfo: TextView = rootView.findViewById(R.id.axsListingDetailsCardInfo)
    /**
     * The button frame is a View, bound separately from the retract button below.
     */
    val axsPreviewListingDetailsBtnFrame: View = rootView.findViewById(R.id.axsPreviewListingDetailsBtnFrame)
    val axsListingDetailsBanner: AXSBanner = rootView.findViewById(R.id.axsListingDetailsBanner)
    val axsListingDetailsOperationProgress: ProgressBar = rootView.findViewById(R.id.axsListingDetailsOperationProgress)
    val axsListingDetailsRetractBtn: Button = rootView.findViewById(R.id.axsListingDetailsRetractBtn)
    override fun getRoot() = rootView

    companion object {
        /**
         * bind runs every lookup, twenty-four in all, at construction.
         */
        @JvmStatic fun bind(view: View) = AxsTicketsListingDetailsFragmentBinding(view)
    }
}

/** Views of axs_sell_choose_card_list_item. */
class AxsSellChooseCardListItemBinding private constructor(private val rootView: View) : ViewBinding {
    val axsListItemCreditCardTitle: TextView = rootView.findViewById(R.id.axsListItemCreditCardTitle)
    val axsListItemCreditCardTypeImg: ImageView = rootView.findViewById(R.id.axsListItemCreditCardTypeImg)
    /**
     * Each card row carries a RadioButton. The binding only exposes it, so keeping a single row
     * checked is left to the list's code.
     */
    val axsListItemCreditCardRadioBtn: RadioButton = rootView.findViewById(R.id.axsListItemCreditCardRadioBtn)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsSellChooseCardListItemBinding(view)
    }
}
