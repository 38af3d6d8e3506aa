/*
 * Typed view holders for the mobile-ID ticket widget, the mobile-ID item, and the mobile-ID,
 * order-tickets and donations fragments. Every class keeps the root it was built on, returns it
 * from getRoot and resolves all its views with findViewById while its private constructor runs.
 * The widget binding is the only one here that inflates; the others bind a view their caller
 * already has. The item binding reaches its details through a nested binding built from an
 * included view.
 */
package com.belrelia.sdk.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.widgets.RecyclerViewPagerIndicator
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.tickets.details.AXSMobileIdBarcodeView
import com.belrelia.sdk.ui.template.tickets.details.AXSMobileIdHeaderView
import com.belrelia.sdk.ui.template.tickets.details.AXSMobileIdTicketDetailsView
import com.belrelia.sdk.ui.template.tickets.details.AXSSecondaryTextButton

/** Views of axs_widget_mobile_id_details, as view binding would generate them. */
class AxsWidgetMobileIdDetailsBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Several branding and donate views are typed only as View, so callers get just the View API,
     * such as visibility and click listeners, without a cast.
     */
    val axsUserMobileIdHeader: AXSMobileIdHeaderView = rootView.findViewById(R.id.axsUserMobileIdHeader)
    val axsUserMobileIdBrandingBg: View = rootView.findViewById(R.id.axsUserMobileIdBrandingBg)
    val axsUserMobileIdBrandingLogo: View = rootView.findViewById(R.id.axsUserMobileIdBrandingLogo)
    val axsUserMobileIdBrandingLogoHelp: View = rootView.findViewById(R.id.axsUserMobileIdBrandingLogoHelp)
    val axsUserMobileIdBarcode: AXSMobileIdBarcodeView = rootView.findViewById(R.id.axsUserMobileIdBarcode)
    val axsUserMobileIdPagerIndicator: RecyclerViewPagerIndicator = rootView.findViewById(R.id.axsUserMobileIdPagerIndicator)
    val axsUserMobileIdTransfer: AXSSecondaryTextButton = rootView.findViewById(R.id.axsUserMobileIdTransfer)
    val axsUserMobileIdSell: AXSSecondaryTextButton = rootView.findViewById(R.id.axsUserMobileIdSell)
    val axsMobileIdContentList: RecyclerView = rootView.findViewById(R.id.axsMobileIdContentList)
    val axsUserMobileIdDonateGroup: View = rootView.findViewById(R.id.axsUserMobileIdDonateGroup)
    val axsUserMobileIdDonate: View = rootView.findViewById(R.id.axsUserMobileIdDonate)
    val axsMobileIdRefundGroup: View = rootView.findViewById(R.id.axsMobileIdRefundGroup)
    val axsMobileIdRefundDeadline: TextView = rootView.findViewById(R.id.axsMobileIdRefundDeadline)
    val axsMobileIdRefundRequestBtn: TextView = rootView.findViewById(R.id.axsMobileIdRefundRequestBtn)
    val axsMobileIdRefundRequestBtnArrow: ImageView = rootView.findViewById(R.id.axsMobileIdRefundRequestBtnArrow)
    val axsMobileIdFAQs: TextView = rootView.findViewById(R.id.axsMobileIdFAQs)
    val axsMobileIdFAQsArrow: ImageView = rootView.findViewById(R.id.axsMobileIdFAQsArrow)
    val axsUserMobileIdLastUpdated: TextView = rootView.findViewById(R.id.axsUserMobileIdLastUpdated)
    override fun getRoot() = rootView

    companion object {
        /**
         * With attach true the inflater returns the parent rather than the new view, so the
         * layout's root has to be found another way before the lookups run.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            AxsWidgetMobileIdDetailsBinding(inflater.inflate(R.layout.axs_widget_mobile_id_details, parent, attach).let {
                // The inflated root was just appended, so it is the parent's last child. For
                // example, a parent holding 2 children has 3 afterwards, and getChildAt(2) is the
                // new root. parent!! throws when attach is true but no parent was given.
                if (attach) parent!!.getChildAt(parent.childCount - 1) else it
            })
    }
}

/** Views of axs_tickets_mobile_id_item: the shared ticket details. */
class AxsTicketsMobileIdItemBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The included view is handed to that binding class's bind, so its children are reached
     * through axsMobileIdItemDetails rather than as fields of this class.
     */
    val axsMobileIdItemDetails: AxsTicketsBaseTicketDetailsItemBinding =
        AxsTicketsBaseTicketDetailsItemBinding.bind(rootView.findViewById(R.id.axsMobileIdItemDetails))
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsTicketsMobileIdItemBinding(view)
    }
}

/** Views of axs_tickets_mobile_id_fragment: the banners and the mobile-ID widget. */
class AxsTicketsMobileIdFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The two banners are separate instances, so each can carry its own message and visibility.
     */
    val axsMobileIdBanner: AXSBanner = rootView.findViewById(R.id.axsMobileIdBanner)
    val axsMobileIdOrderStatusBanner: AXSBanner = rootView.findViewById(R.id.axsMobileIdOrderStatusBanner)
    val axsMobileIdDetails: AXSMobileIdTicketDetailsView = rootView.findViewById(R.id.axsMobileIdDetails)
    val axsMobileIdLivestream: ViewGroup = rootView.findViewById(R.id.axsMobileIdLivestream)
    /**
     * Kept as the ViewStub itself. Once the stub is inflated it removes itself from the hierarchy,
     * so this field then no longer refers to anything shown on screen.
     */
    val axsMobileIdTrueUpgradeBanner: android.view.ViewStub = rootView.findViewById(R.id.axsMobileIdTrueUpgradeBanner)
    val axsMobileIdTouchBlocker: View = rootView.findViewById(R.id.axsMobileIdTouchBlocker)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsTicketsMobileIdFragmentBinding(view)
    }
}

/** Views of axs_tickets_order_tickets_fragment: an order's tickets and what became of each. */
class AxsTicketsOrderTicketsFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsOrderTicketsEvent: TextView = rootView.findViewById(R.id.axsOrderTicketsEvent)
    val axsOrderTicketsList: RecyclerView = rootView.findViewById(R.id.axsOrderTicketsList)
    val axsOrderTicketsLastUpdated: TextView = rootView.findViewById(R.id.axsOrderTicketsLastUpdated)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsTicketsOrderTicketsFragmentBinding(view)
    }
}

/** Views of axs_tickets_donations_fragment: the charities page and its confirm button. */
class AxsTicketsDonationsFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsDonationsBanner: AXSBanner = rootView.findViewById(R.id.axsDonationsBanner)
    val axsDonationsWebView: android.webkit.WebView = rootView.findViewById(R.id.axsDonationsWebView)
    val axsDonationsConfirmBtn: android.widget.Button = rootView.findViewById(R.id.axsDonationsConfirmBtn)
    val axsDonationsProgress: android.widget.ProgressBar = rootView.findViewById(R.id.axsDonationsProgress)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsTicketsDonationsFragmentBinding(view)
    }
}
