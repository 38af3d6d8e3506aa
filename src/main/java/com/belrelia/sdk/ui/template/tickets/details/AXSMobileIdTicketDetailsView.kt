/*
 * Renders the Mobile ID ticket details screen for one order as a custom view backed by a
 * Koin-provided widget view model. The view is built in two steps: one of the init overloads binds
 * the widget and app view models to a fragment or activity, and then show() wires the barcode
 * pager, header, action buttons, ticket list and refund section, and starts observing the model's
 * LiveData. Each emitted state goes through applyState, which only toggles visibility, enabled
 * flags and secondary texts. The chainable setters that touch the model must follow init, and the
 * message handlers, covid flag and upcoming mode must be set before show, because show reads them
 * once. onDestroy drops the host references and any open tooltip.
 */
package com.belrelia.sdk.ui.template.tickets.details

import android.app.AlertDialog
import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.models.AXSEventTicketingStatus
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.utils.UI
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.ext.getAnalyticsVeritixEventId
import com.belrelia.sdk.ui.base.utils.ext.getQuantityString
import com.belrelia.sdk.ui.base.utils.ext.getThemeColor
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.setDrawableTint
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.ext.setOnClickListenerWithHaptic
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.widgets.RecyclerViewPagerIndicator
import com.belrelia.sdk.ui.content.tickets.details.Details
import com.belrelia.sdk.ui.content.tickets.details.base.CommonScreenState
import com.belrelia.sdk.ui.content.tickets.details.base.SdkMessageHandler
import com.belrelia.sdk.ui.content.tickets.details.base.TicketViewHolder
import com.belrelia.sdk.ui.content.tickets.details.base.helpers.TicketDetailsFaqHelper
import com.belrelia.sdk.ui.content.tickets.details.base.helpers.TicketDetailsHelper
import com.belrelia.sdk.ui.data.DateFormatStyle
import com.belrelia.sdk.ui.data.Form1099Helper
import com.belrelia.sdk.ui.data.dateFormatter
import com.belrelia.sdk.ui.databinding.AxsGoogleWalletButtonIncludeBinding
import com.belrelia.sdk.ui.databinding.AxsTicketsBaseTicketDetailsItemBinding
import com.belrelia.sdk.ui.databinding.AxsTicketsMobileIdItemBinding
import com.belrelia.sdk.ui.databinding.AxsWidgetMobileIdDetailsBinding
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSBaseComponentView
import com.belrelia.sdk.ui.template.AXSTipsPopup
import com.belrelia.sdk.ui.utils.SeatLocatorHelper
import com.belrelia.sdk.ui.utils.SingleLiveEvent
import com.belrelia.sdk.usecases.user.tickets.refund.GetOrderStatus
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Implementing KoinComponent is what allows the by inject() delegates below; each delegate
 * resolves lazily on first access, not at construction.
 */
class AXSMobileIdTicketDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AXSBaseComponentView(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Only the init overload that was called fills one of these two, and show() prefers the
     * fragment when both are set; onDestroy clears both.
     */
    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null
    /**
     * Both lateinit models are set only by init, so any setter, commands or show() reached before
     * init throws UninitializedPropertyAccessException.
     */
    private lateinit var model: MobileIdTicketDetailsWidgetViewModel
    private lateinit var appModel: AppViewModel

    /**
     * Kept so the sell tips popup can be closed when the screen collapses or the view is
     * destroyed.
     */
    private var tooltip: AXSTipsPopup? = null
    private val dateFormatter = Services.dateFormatter(DateFormatStyle.Medium)
    private val analyticsProvider: AnalyticsProvider by inject()
    private val form1099Helper: Form1099Helper by inject()
    /**
     * Transient banners (reload, seat locator and refund errors) go through generalMessageHandler,
     * order status banners through ticketStatusMessageHandler; a null handler silently drops its
     * messages through the safe calls.
     */
    private var generalMessageHandler: SdkMessageHandler? = null
    private var ticketStatusMessageHandler: SdkMessageHandler? = null
    private val faqHelper: TicketDetailsFaqHelper by inject { parametersOf(context) }
    /**
     * Because the delegate is lazy, ticketDetailsHelperHandler, declared just below, is already
     * initialized when the helper is first resolved in setupRefunds.
     */
    private val ticketDetailsHelper: TicketDetailsHelper by inject { parametersOf(context, ticketDetailsHelperHandler) }
    private val seatLocatorHelper: SeatLocatorHelper by inject()
    private val binding: AxsWidgetMobileIdDetailsBinding
    /**
     * Bridges the helper back to the model; getOrder reads model.order, so the helper can only use
     * it after init.
     */
    private val ticketDetailsHelperHandler = object : TicketDetailsHelper.SideActionHandler {
        override fun getOrder(): AXSOrder = model.order

        override fun openWebPage(url: String) {
            model.navigateToWebPage(url)
        }
    }
    /**
     * Read once in show() and passed to the barcode widget, so it must be set before show to have
     * effect.
     */
    private var covidPromptEnabled = true
    /**
     * Null when the covid prompt style attribute is not set, because a resource id of 0 is
     * filtered out.
     */
    private val dialogStyle: Int?

    init {
        // Attaching to this view as root makes the inflated layout its direct content.
        binding = AxsWidgetMobileIdDetailsBinding.inflate(LayoutInflater.from(context), this, true)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AXSMobileIdTicketDetailsView, defStyleAttr, 0)

        // A resolved color of 0 is treated as unset, so the last-updated text and both arrows keep
        // their layout colors unless a non-zero control color is given.
        attributes.getColor(R.styleable.AXSMobileIdTicketDetailsView_axsUIControlColor, defStyleAttr).takeIf { it != 0 }?.let {
            binding.axsUserMobileIdLastUpdated.setTextColor(it)
            binding.axsMobileIdRefundRequestBtnArrow.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
            binding.axsMobileIdFAQsArrow.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
            invalidate()
        }

        dialogStyle = attributes.getResourceId(R.styleable.AXSMobileIdTicketDetailsView_axsUICovidPromptStyle, 0)
            .takeIf { it != 0 }
        // Recycling comes after every read, since the typed array cannot be used once recycled.
        attributes.recycle()
    }

    /**
     * Exposes the model's one-shot command stream so the host can react to navigation-type
     * commands; reading it before init throws.
     */
    val commands: SingleLiveEvent<AXSMobileIdTicketDetailsState.ViewCommand>
        get() = model.mobileIdState.viewCommandStream

    /**
     * The AppViewModel is the host activity's view model, so it is the same one the activity
     * sees.
     */
    fun init(fragment: Fragment, orderId: String): AXSMobileIdTicketDetailsView {
        // The widget view model is scoped to the fragment and built with the fragment and order
        // id, while the app model below comes from the host activity.
        model = fragment.getViewModel<MobileIdTicketDetailsWidgetViewModel> { parametersOf(fragment, orderId) }
        initFragment(fragment)
        this.fragment = fragment
        appModel = fragment.requireActivity().getViewModel<AppViewModel>()
        return this
    }

    fun init(activity: AppCompatActivity, orderId: String): AXSMobileIdTicketDetailsView {
        // Same as the fragment overload, but the widget view model is scoped to the activity
        // itself.
        model = activity.getViewModel<MobileIdTicketDetailsWidgetViewModel> { parametersOf(activity, orderId) }
        initActivity(activity)
        this.activity = activity
        appModel = activity.getViewModel<AppViewModel>()
        return this
    }

    /**
     * Forwards straight to the model, so it must be chained after init.
     */
    fun lastRefreshedTextEnabled(enabled: Boolean): AXSMobileIdTicketDetailsView {
        model.setLastUpdatedTextEnabled(enabled)
        return this
    }

    fun setGeneralMessageHandler(handler: SdkMessageHandler?): AXSMobileIdTicketDetailsView {
        generalMessageHandler = handler
        return this
    }

    fun setTicketStatusMessageHandler(handler: SdkMessageHandler?): AXSMobileIdTicketDetailsView {
        ticketStatusMessageHandler = handler
        return this
    }

    fun setCovidPromptEnabled(enabled: Boolean): AXSMobileIdTicketDetailsView {
        this.covidPromptEnabled = enabled
        return this
    }

    /**
     * Also read by setupRefunds for the FAQ section during show, so set it before show.
     */
    fun isUpcomingMode(isUpcoming: Boolean): AXSMobileIdTicketDetailsView {
        model.isUpcomingMode = isUpcoming
        return this
    }

    fun flush() {
        // Hands the app-wide order history to the model so it can flush its tickets.
        model.flushTickets(appModel.orderHistory)
    }

    override fun show() {
        super.show()
        // Required data is loaded first; the reads of model.order, availableTickets and
        // userProfile further down all come after it.
        model.loadRequiredData()

        context.getThemeColor(R.attr.axsOnSpecialColor).let { themeColor ->
            binding.axsMobileIdRefundRequestBtn.setDrawableTint(themeColor)
            binding.axsMobileIdFAQs.setDrawableTint(themeColor)
        }

        // Branding background and logo are shown together only when the model requires branding.
        binding.axsUserMobileIdBrandingBg.makeVisibleOrGone(model.isBrandingRequired)
        binding.axsUserMobileIdBrandingLogo.makeVisibleOrGone(model.isBrandingRequired)
        // The help icon opens the same about dialog as the header; the OK button does nothing
        // beyond the default dismissal.
        binding.axsUserMobileIdBrandingLogoHelp.setOnClickListener {
            AlertDialog.Builder(context, R.style.Axs_Theme_Light_AlertDialog)
                .setTitle(R.string.axs_mobile_id_about_title)
                .setMessage(R.string.axs_mobile_id_about_content)
                .setPositiveButton(R.string.axs_mobile_id_about_btn_ok) { _, _ ->
                    // no-op
                }
                .show()
        }

        when {
            // This exception is reachable only when show runs after onDestroy has cleared both
            // hosts, since without init the model access above already fails.
            fragment != null -> binding.axsUserMobileIdBarcode.init(fragment!!)
            activity != null -> binding.axsUserMobileIdBarcode.init(activity!!)
            else -> throw RuntimeException("Not initialized")
        }
        binding.axsUserMobileIdBarcode.apply {
            // Each refresh passes the pager's item count, so the indicator shows only when more
            // than one barcode exists.
            setOnRefreshListener {
                updateIndicator(it.itemsCount)
            }
            // The order history is reloaded whatever the result; a false result shows a closeable
            // warning and a true one clears the banner.
            setOnReloadListener {
                model.reloadOrderHistory()
                if (!it) {
                    generalMessageHandler?.show(
                        SdkMessageHandler.MessageConfig(
                            type = SdkMessageHandler.MessageType.fromBannerType(AXSBanner.Type.Warning),
                            message = SpannableString(context.getString(R.string.axs_ticket_detail_mobile_id_refresh_error)),
                            closeable = true
                        )
                    )
                } else {
                    generalMessageHandler?.hide()
                }
            }
            // The covid notice is configured before the barcode widget's show() at the end of this
            // block.
            setCovidNoticeEnabled(covidPromptEnabled, dialogStyle)
            onNavigateToWebPage { model.navigateToWebPage(it) }
            // When the prompt is shown, an analytics event with no extra parameters is sent and
            // the sell tooltip waits for dismissal; when it is not shown, the tooltip is offered
            // right away.
            setCovidAlertShownListener { shown ->
                if (shown) {
                    trackEvent("ticketBarcodeCovidPrompt") { emptyMap() }
                } else {
                    initSellTooltip()
                }
            }
            setCovidAlertDismissedListener {
                initSellTooltip()
            }

            // With both member id and mobile id present, only that single barcode is shown;
            // passing 1 to updateIndicator hides the indicator, since it needs more than one item.
            if (model.order.memberId != null && model.order.mobileId != null) {
                showOnly(model.order.memberId!!, model.order.mobileId!!, model.order.region.regionId)
                updateIndicator(1)
            }

            show()
        }

        // Each indicator dot mirrors whether its pager page is the selected one.
        binding.axsUserMobileIdPagerIndicator.bind(binding.axsUserMobileIdBarcode.barcodesViewPager, R.layout.axs_indicator_light) { indicator, _, selected ->
            indicator.isSelected = selected
        }

        // The ticket count is passed twice below, once to pick the plural form and once as the
        // format argument; for example, 3 tickets selects the plural form and inserts 3.
        val brandingTemplateStringId = if (model.isBrandingRequired) R.plurals.axs_branding_mobile_id_tickets_count_format
        else R.plurals.axs_mobile_id_tickets_count_format

        // The fourth argument is true only when branding is not required, and the trailing lambda
        // opens the about dialog.
        binding.axsUserMobileIdHeader.init(
            context.getQuantityString(brandingTemplateStringId, model.availableTickets.size, model.availableTickets.size),
            context.getString(R.string.axs_shared_account_username_format, model.userProfile.firstName, model.userProfile.lastName),
            model.userImage,
            !model.isBrandingRequired
        ) {
            AlertDialog.Builder(context, R.style.Axs_Theme_Light_AlertDialog)
                .setTitle(R.string.axs_mobile_id_about_title)
                .setMessage(R.string.axs_mobile_id_about_content)
                .setPositiveButton(R.string.axs_mobile_id_about_btn_ok) { _, _ ->
                    // no-op
                }
                .show()
        }

        binding.axsUserMobileIdTransfer.setOnClickListenerWithHaptic {
            model.transferClick()
        }

        binding.axsUserMobileIdSell.setOnClickListenerWithHaptic {
            goToSell()
        }

        // Each emission of form1099Required shows the 1099 prompt through the injected helper.
        model.form1099Required.observeLater(this) {
            form1099Helper.showForm1099Required(context)
        }

        // Item ids come from the hash of each ticket id; every view holder gets the same order and
        // is built by the inner class so it can reach the model.
        val adapter: SimpleRecyclerViewAdapter<AXSTicket> = SimpleRecyclerViewAdapter(model.availableTickets, { it.id.hashCode().toLong() }, { v -> MobileIdTicketViewHolder(v, context, model.order) })
        binding.axsMobileIdContentList.adapter = adapter
        binding.axsMobileIdContentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        setupRefunds()

        // Null states are skipped, so the last applied state stays on screen.
        model.state.observe(this) {
            if (it != null) applyState(it)
        }

        // Collapsing the screen closes any open sell tooltip.
        model.screenExpanded.observe(this) {
            if (!it) {
                tooltip?.close()
            }
        }

        // Any change in the profile loading task makes the model recompute its state.
        appModel.profileLoadingTask.observe(this) {
            model.updateState()
        }

        // Every emission rebinds all tickets and clears the banner first, so view holders re-read
        // the loading flag for their retry buttons; banners are chosen only once loading has
        // finished.
        model.flashBarcodesUpdateState.observe(this) {newState ->
            generalMessageHandler?.hide()
            adapter.setData(model.availableTickets)
            adapter.notifyDataSetChanged()
            if (!newState.isLoading) {
                when(newState.data) {
                    // Barcodes updated but not yet scanned get an auto-hiding warning.
                    MobileIdTicketDetailsWidgetViewModel.SeatLocatorUpdateState.UpdatedNotScanned -> {
                        generalMessageHandler?.show(
                            SdkMessageHandler.MessageConfig(
                                type = SdkMessageHandler.MessageType.fromBannerType(AXSBanner.Type.Warning),
                                message = SpannableString(context.getString(R.string.axs_ticket_detail_seat_locator_error_not_scanned)),
                                autoHide = true,
                            )
                        )
                    }
                    // An update error shows a generic auto-hiding warning.
                    MobileIdTicketDetailsWidgetViewModel.SeatLocatorUpdateState.UpdatingError -> {
                        generalMessageHandler?.show(
                            SdkMessageHandler.MessageConfig(
                                type = SdkMessageHandler.MessageType.fromBannerType(AXSBanner.Type.Warning),
                                message = SpannableString(context.getString(R.string.axs_app_unknown_error_action_close)),
                                autoHide = true,
                            )
                        )
                    }
                    else -> {
                        generalMessageHandler?.hide()
                    }
                }
            }
        }
    }

    /**
     * The check runs in a coroutine on the view's scope with the UI context, and the popup is
     * anchored to the sell button only when the model says it is required.
     */
    private fun initSellTooltip() {
        scope.launch(UI) {
            if (model.isSellTooltipRequired()) {
                tooltip = AXSTipsPopup(context, binding.axsUserMobileIdSell).also { it.show() }
            }
        }
    }

    /**
     * The order, FAQ button and upcoming mode are handed to the FAQ helper, and the refund
     * deadline and request button to the details helper, whose button calls model.requestRefund.
     */
    private fun setupRefunds() {
        faqHelper.setupFaq(model.order, binding.axsMobileIdFAQs, model.isUpcomingMode)
        ticketDetailsHelper.setupRefundUI(
            dateView = binding.axsMobileIdRefundDeadline,
            requestRefundButton = binding.axsMobileIdRefundRequestBtn,
            requestRefund = { model.requestRefund() }
        )

        binding.axsUserMobileIdDonate.setOnClickListener {
            model.navigateToDonationsPage()
        }

        // The order status banner is chosen once, here during show, using whatever status handler
        // is set at that moment.
        applyOrderStatus()

        // Every refund progress emission updates the model's loading flag and clears the banner;
        // once loading ends, non-null data shows a success banner through the status handler,
        // while null shows a warning through the general handler.
        model.refundProgress.observeLater(model) {
            model.refundLoadingStateChanged(it.isLoading)
            generalMessageHandler?.hide()
            if (!it.isLoading) {
                if (it.data != null) {
                    ticketDetailsHelper.showRefundRequestedUI(ticketStatusMessageHandler, AXSBanner.Type.Success)
                } else {
                    generalMessageHandler?.show(
                        SdkMessageHandler.MessageConfig(
                            type = SdkMessageHandler.MessageType.fromBannerType(AXSBanner.Type.Warning),
                            message = SpannableString(context.getString(R.string.axs_ticket_detail_refund_error))
                        )
                    )
                }
            }
        }
    }

    private fun applyOrderStatus() {
        val handler = ticketStatusMessageHandler
        // Refund requested or pending shows an info banner; completed refunds and donations show
        // the plain status UI; a refund error has its own UI.
        when (val orderStatus = model.getOrderStatus()) {
            GetOrderStatus.Status.RefundRequested,
            GetOrderStatus.Status.RefundPending -> ticketDetailsHelper.showRefundRequestedUI(handler, AXSBanner.Type.Info)
            GetOrderStatus.Status.RefundCompleted,
            GetOrderStatus.Status.DonateCompleted -> ticketDetailsHelper.showOrderStatusUI(handler)
            GetOrderStatus.Status.RefundError -> ticketDetailsHelper.showRefundErrorUI(handler)
            is GetOrderStatus.Status.EventStatusOnly -> {
                // Only a cancelled event gets the error banner; every other event status is
                // informational.
                val type = if (orderStatus.status == AXSEventTicketingStatus.Cancelled) AXSBanner.Type.Error else AXSBanner.Type.Info
                ticketDetailsHelper.showOrderStatusUI(handler, type)
            }
            else -> {}
        }
    }

    internal fun goToSell() {
        // A null bankAccountRequired counts as false, so selling proceeds directly; otherwise a
        // non-cancelable dialog forces the user to confirm or cancel.
        if (model.bankAccountRequired == true) {
            AlertDialog.Builder(context, R.style.Axs_Theme_Light_AlertDialog)
                .setTitle(context.getString(R.string.axs_ticket_detail_sell_alert_msg_title))
                .setMessage(context.getString(R.string.axs_ticket_detail_sell_alert_msg))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.axs_ticket_detail_sell_alert_confirm)) { _, _ ->
                    model.sellClick()
                }
                .setNegativeButton(context.getString(R.string.axs_ticket_detail_sell_alert_cancel)) { _, _ ->
                    // NO-OP;
                }
                .show()
        } else {
            model.sellClick()
        }
    }

    private fun applyState(state: MobileIdTicketDetailsWidgetViewModel.State) {
        val commonState = state.commonScreenState
        val sellState = commonState.sellState
        // Null when there is no transfer start date or it formats to blank; a non-null value
        // disables transfer and becomes its secondary text.
        val futureStartDate = commonState.transferStartDate?.format(dateFormatter)?.uppercase(Locale.getDefault())?.takeIf { it.isNotBlank() }

        // Transfer is hidden only for the Unavailable transfer state; other states keep it
        // visible, and enablement is decided further down.
        binding.axsUserMobileIdTransfer.makeVisibleOrGone(state.transferState != MobileIdTicketDetailsWidgetViewModel.State.TransferState.Unavailable)

        binding.axsUserMobileIdSell.makeVisibleOrGone(state.sellBtnVisible)
        binding.axsUserMobileIdDonateGroup.makeVisibleOrGone(commonState.donateAvailable)
        binding.axsMobileIdRefundDeadline.makeVisibleOrGone(commonState.refundDeadlineSupported)
        binding.axsMobileIdRefundGroup.makeVisibleOrGone(commonState.refundAvailable)
        binding.axsMobileIdFAQs.makeVisibleOrGone(commonState.ticketFAQAvailable)
        binding.axsMobileIdFAQsArrow.makeVisibleOrGone(commonState.ticketFAQAvailable)

        // The last-updated label is visible exactly when lastUpdatedIn is set, and its HTML text
        // comes from Details.
        binding.axsUserMobileIdLastUpdated.makeVisibleOrGone(commonState.lastUpdatedIn != null)
        commonState.lastUpdatedIn?.let {
            binding.axsUserMobileIdLastUpdated.setHtmlText(Details.lastUpdateDescription(it, context))
        }

        // Sell stays enabled for Available and Form1099Required and is disabled only for
        // NotAvailable.
        binding.axsUserMobileIdSell.isEnabled = sellState !is CommonScreenState.SellState.NotAvailable

        // Available clears the secondary text, Form1099Required shows an action-required label,
        // and NotAvailable shows the formatted sell start date, or nothing if it formats to blank.
        binding.axsUserMobileIdSell.setSecondaryText(
            when (sellState) {
                CommonScreenState.SellState.Available -> null
                CommonScreenState.SellState.Form1099Required -> context.getString(R.string.axs_ticket_detail_action_required)
                is CommonScreenState.SellState.NotAvailable -> sellState.sellStartDate.format(dateFormatter)?.uppercase(Locale.getDefault())?.takeIf { it.isNotBlank() }
                    ?.let { context.getString(R.string.axs_ticket_detail_future_sell_transfer_format, it) }
            }
        )

        // Transfer is enabled only when there is no upcoming start date.
        binding.axsUserMobileIdTransfer.isEnabled = futureStartDate == null
        binding.axsUserMobileIdTransfer.setSecondaryText(
            futureStartDate?.let { context.getString(R.string.axs_ticket_detail_future_sell_transfer_format, it) }
        )

        // When barcodes are disabled, the widget shows a fake barcode instead.
        binding.axsUserMobileIdBarcode.setFakeBarcodeEnabled(!state.barcodeEnabled)

        // The wallet include is rebound from the root on every state, and its click listener is
        // replaced each time; the button shows only when the order supports wallet and barcodes
        // are enabled.
        AxsGoogleWalletButtonIncludeBinding.bind(binding.root).apply {
            axsAddToWalletBtn.makeVisibleOrGone(model.order.walletSupported && state.barcodeEnabled)
            axsAddToWalletBtn.setOnClickListener {
                model.navigateToWalletExplanation()
            }
        }
    }

    private fun updateIndicator(itemsCount: Int): RecyclerViewPagerIndicator {
        // Visible only for more than one item, so a count of 0 or 1 hides the indicator.
        return binding.axsUserMobileIdPagerIndicator.makeVisibleOrGone(itemsCount > 1)
    }

    /**
     * Four base parameters are taken from the order and upcoming mode; extras are merged with
     * Map.plus, so an extra using the same key replaces the base value.
     */
    private fun trackEvent(key: String, extraParamsProvider: (order: AXSOrder) -> Map<String, Any>) {
        model.order.let { order ->
            mapOf(
                "portalEventId" to order.event.id,
                "eventName" to order.event.title,
                "fromUpcomingEvent" to model.isUpcomingMode,
                "veritixEventId" to order.event.getAnalyticsVeritixEventId()
            ).plus(extraParamsProvider(order))
                .let {
                    analyticsProvider.trackEventWithValue(key, it)
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tooltip is closed and every host reference is dropped, so show cannot be called
        // again without a new init.
        tooltip?.close()
        tooltip = null
        fragment = null
        activity = null
    }

    /**
     * Inner so it can use the widget's model and seat locator helper; the model's fanclub member
     * id flag is passed to the base holder.
     */
    private inner class MobileIdTicketViewHolder(parent: ViewGroup, context: Context, order: AXSOrder) :
        TicketViewHolder(parent, R.layout.axs_tickets_mobile_id_item, context, order, model.fanclubMemberIdEnabled) {

        private val itemBinding: AxsTicketsMobileIdItemBinding = AxsTicketsMobileIdItemBinding.bind(itemView)

        /**
         * The shared detail views live in a nested include of the Mobile ID item layout.
         */
        override val baseBinding: AxsTicketsBaseTicketDetailsItemBinding
            get() = itemBinding.axsMobileIdItemDetails

        init {
            // Both listeners read item at click time, so they act on whichever ticket is bound at
            // that moment.
            itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeShare.setOnClickListener {
                seatLocatorHelper.shareSeatLocator(context, order, item)
            }
            itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeRetry.setOnClickListener {
                model.reloadFlashBarcodes(item)
            }
        }

        /**
         * Whether a seat location is shown is decided by the model for each ticket.
         */
        override fun seatLocationVisible(ticket: AXSTicket) = model.isSeatLocationDisplaying(ticket)

        /**
         * Tickets without seat barcode support hide all seat views; a ticket with a flash barcode
         * shows its image and text, with sharing only if the seat locator is transferable;
         * otherwise the not-scanned view shows, and retry is disabled while barcodes are loading.
         */
        override fun bind(item: AXSTicket) {
            super.bind(item)
            when {
                !model.isSeatBarcodeSupported(item) -> {
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatGroup.makeGone()
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeNotScanned.makeGone()
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeShare.makeGone()
                }
                item.flashBarcode != null -> {
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatGroup.makeVisible()
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeNotScanned.makeGone()
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeImage.makeVisible()
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeShare.makeVisibleOrGone(item.canTransferSeatLocator)
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeDescription.makeVisible()
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeImage.setImageBitmap(model.getSeatBarcode(item))
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeDescription.text = item.flashBarcode
                }
                else -> {
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatGroup.makeGone()
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeShare.makeGone()
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeNotScanned.makeVisible()
                    itemBinding.axsMobileIdItemDetails.axsTicketDetailsItemDigitalSeatBarcodeRetry.isEnabled = !model.flashBarcodesUpdateState.isLoading
                }
            }
        }
    }
}
