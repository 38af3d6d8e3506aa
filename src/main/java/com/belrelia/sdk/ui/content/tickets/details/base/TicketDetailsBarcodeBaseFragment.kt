/*
 * Abstract base for barcode ticket detail screens that links the view model's LiveData to OTP
 * navigation, livestream display and a "true upgrade" banner. The transfer OTP flow is a small
 * state machine: OtpRequired becomes WaitingForTransferOtp and opens the session OTP screen. A
 * non-null cookie in the OTP fragment result turns the waiting order id into TransferOtpConfirmed,
 * which the observer resets to None before it opens the transfer activity. For the banner,
 * availability inflates a ViewStub and styles it from subclass data. A tap starts a URL load,
 * whose loading state drives the touch blocker and spinner and ends in web navigation.
 */
package com.belrelia.sdk.ui.content.tickets.details.base

import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.view.ViewStub
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseFragment
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBarcodeBaseViewModel.OtpState
import com.belrelia.sdk.ui.content.tickets.details.base.helpers.TicketDetailsHelper
import com.belrelia.sdk.ui.content.tickets.transfer.AXSTransferTicketsActivity
import com.belrelia.sdk.ui.data.DateFormatStyle
import com.belrelia.sdk.ui.data.dateFormatter
import com.belrelia.sdk.ui.data.dayOfWeekFormatter
import com.belrelia.sdk.ui.data.getLocalTimeZone
import com.belrelia.sdk.ui.data.timeFormatter
import com.belrelia.sdk.ui.databinding.AxsTicketDetailsTrueUpgradeIncludeBinding
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Subclasses supply the binding type and the true upgrade views, and may override the mode and
 * navigation hooks.
 */
abstract class TicketDetailsBarcodeBaseFragment<Binding : ViewBinding> :
    TicketDetailsBaseFragment<Binding, TicketDetailsBarcodeBaseViewModel>() {

    /**
     * ViewStub inflated when true upgrade is available
     * Touch blocker which is shown while the upgrade url is loading
     * True/False whether it should be shown the close button
     * Foreground color and background drawable of the true upgrade view
     */
    data class TrueUpgradeViewData(
        val viewStub: ViewStub,
        val touchBlocker: View,
        val shouldShowCloseBtn: Boolean = false,
        val foregroundColor: Int,
        val backgroundDrawableRes: Int,
    )

    /**
     * Stays null until the true upgrade stub is inflated, so every later access uses safe calls.
     */
    private var trueUpgradeBinding: AxsTicketDetailsTrueUpgradeIncludeBinding? = null

    /**
     * Koin resolves this lazily on first access, so requireContext() runs then and the helper must
     * not be read before the fragment is attached.
     */
    protected val ticketDetailsHelper: TicketDetailsHelper by inject {
        parametersOf(requireContext(), ticketDetailsHelperHandler)
    }

    override fun init() {
        super.init()

        // The screen mode is set up before any observer is registered.
        initScreenMode()

        viewModel.otpTarget.observe(viewLifecycleOwner) { target ->
            when (target) {
                is OtpState.TransferOtpConfirmed -> {
                    // Resetting to None first means a redelivered LiveData value, for example when
                    // the view is recreated, does not open the transfer screen a second time.
                    viewModel.otpTarget.value = OtpState.None
                    goToTransfer(target.orderId!!)
                }
                is OtpState.OtpRequired -> {
                    // The order id is kept in the waiting state because the fragment result
                    // listener below reads it back from otpTarget to build the confirmed state.
                    viewModel.otpTarget.value = OtpState.WaitingForTransferOtp(target.orderId!!)
                    goToSessionOtp()
                }
                else -> {
                    // Do nothing
                }
            }
        }
        viewModel.isTrueUpgradeAvailable().observe(viewLifecycleOwner) {
            if (it) {
                // The stub and its root come from the subclass, and the banner is styled right
                // after inflation.
                val view = getTrueUpgradeViewData().viewStub.inflate()
                trueUpgradeBinding = AxsTicketDetailsTrueUpgradeIncludeBinding.bind(view)
                handleTrueUpgradeAvailableUI(trueUpgradeBinding!!, getTrueUpgradeViewData())
            } else {
                // A false value hides the banner only if it was inflated earlier; otherwise there
                // is nothing to hide.
                trueUpgradeBinding?.root?.makeGone()
            }
        }
        viewModel.trueUpgradeUrl.observeLater(viewLifecycleOwner) { loadableState ->
            getTrueUpgradeViewData().touchBlocker.makeVisibleOrGone(loadableState.isLoading)
            trueUpgradeBinding?.axsTicketDetailsTrueUpgradeProgress?.makeVisibleOrInvisible(loadableState.isLoading)
            trueUpgradeBinding?.axsTicketDetailsTrueUpgradeView?.makeVisibleOrInvisible(
                !loadableState.isLoading
            )
            // Navigation happens only once loading has finished with a URL. A null direction from
            // getWebPageNavigationDirection means no navigation.
            if (!loadableState.isLoading && loadableState.data != null) {
                getWebPageNavigationDirection(loadableState.data)?.apply {
                    navController.navigate(this)
                }
            }
        }
        setFragmentResultListener(OtpProtectedActionBaseFragment.KEY_OTP_RESULT) { _, bundle ->
            val sessionCode = bundle.getString(OtpProtectedActionBaseFragment.KEY_OTP_COOKIE)
            if (sessionCode != null) {
                // With a cookie present, the order id stored by the waiting state becomes
                // TransferOtpConfirmed, which the otpTarget observer above turns into the transfer
                // screen.
                viewModel.otpTarget.value.orderId?.let { viewModel.otpTarget.value = OtpState.TransferOtpConfirmed(it) }
            }
        }
    }

    /**
     * The method reacts to opening Ticket Details with tickets or livestream mode set.
     */
    protected fun initScreenMode() {
        if (viewModel.isLivestreamEnabled) {
            initLivestreamMode(buildLivestreamData(viewModel.livestreamUrl))
        } else {
            initTicketsMode()
        }
    }

    /**
     * The description is chosen by priority: started, then no date (TBD), then date only (weekday
     * and day), else weekday, day and time with zone. Weekday and day are upper-cased, the time is
     * not.
     */
    private fun buildLivestreamData(livestreamUrl: Uri): LivestreamData {
        with(viewModel) {
            val dayOfWeekFormatter = Services.dayOfWeekFormatter(true)
            val dayFormatter = Services.dateFormatter(DateFormatStyle.Medium, true)
            val timeFormatter = Services.timeFormatter(DateFormatStyle.Short, true)
            val timeZone = Services.getLocalTimeZone()
            val startDate = livestreamStartDate
            val isStarted = isLivestreamStarted
            val isDateOnly = isDateOnly

            // Each format result may be null, so the uppercase calls are null-safe.
            val dayOfWeek = startDate.format(dayOfWeekFormatter)?.uppercase()
            val day = startDate.format(dayFormatter)?.uppercase()
            val time = startDate.format(timeFormatter)

            val description: String = when {
                isStarted -> getString(R.string.axs_livestream_description_started)
                startDate.date == null -> getString(R.string.axs_livestream_description_not_started_tbd)
                isDateOnly -> getString(
                    R.string.axs_livestream_description_not_started,
                    getString(R.string.axs_livestream_format_date_only, dayOfWeek, day)
                )
                else -> getString(
                    R.string.axs_livestream_description_not_started,
                    getString(
                        R.string.axs_livestream_format_date_time,
                        dayOfWeek,
                        day,
                        formatDateWithTimeZone(time, timeZone)
                    )
                )
            }

            return LivestreamData(livestreamUrl, description, isStarted)
        }
    }

    /**
     * With time "7:00 PM" and zone "EST", both go into the timezone format string. If either is
     * null, the time is returned unchanged and may itself be null.
     */
    private fun formatDateWithTimeZone(dateString: String?, timeZone: String?): String? {
        return if (dateString != null && timeZone != null) {
            getString(R.string.axs_ticket_detail_timezone_format, dateString, timeZone)
        } else {
            dateString
        }
    }

    protected open fun goToSessionOtp() {
        // The OTP destination receives the Session type under the "type" key.
        getRawNavController().navigate(R.id.axs_ticket_details_otp, bundleOf("type" to AXSOtpType.Session))
    }

    protected open fun goToTransfer(orderId: String) {
        // The intent is built from the view model's order.
        startActivity(AXSTransferTicketsActivity.getIntent(requireContext(), viewModel.order))
    }

    /**
     * Empty hook that subclasses override to set up tickets mode.
     */
    protected open fun initTicketsMode() {}

    /**
     * Empty hook that receives the livestream URL, description and started flag.
     */
    protected open fun initLivestreamMode(data: LivestreamData) {}

    /**
     * Called on each availability and URL-loading change, so the returned views must be the same
     * instances each time.
     */
    protected abstract fun getTrueUpgradeViewData(): TrueUpgradeViewData

    private fun handleTrueUpgradeAvailableUI(
        trueUpgradeBinding: AxsTicketDetailsTrueUpgradeIncludeBinding,
        trueUpgradeViewData: TrueUpgradeViewData,
    ) {
        // backgroundDrawableRes is resolved as a drawable resource, while foregroundColor is used
        // directly as a color int; without a context the background is cleared.
        trueUpgradeBinding.axsTicketDetailsTrueUpgrade.background =
            context?.let { ContextCompat.getDrawable(it, trueUpgradeViewData.backgroundDrawableRes) }
        with(trueUpgradeBinding) {
            // The single foreground color is applied to the button tint, the texts, the icon, the
            // close button and the spinner.
            axsTicketDetailsTrueUpgradeView.background.setTint(
                trueUpgradeViewData.foregroundColor
            )
            axsTicketDetailsTrueUpgradeAvailable.setTextColor(
                trueUpgradeViewData.foregroundColor
            )
            axsTicketDetailsTrueUpgradeView.setTextColor(
                trueUpgradeViewData.foregroundColor
            )
            axsTicketDetailsTrueUpgradeIcon.setColorFilter(
                trueUpgradeViewData.foregroundColor
            )
            // The close button is shown only when the subclass asks for it.
            axsTicketDetailsTrueUpgradeClose.makeVisibleOrGone(
                trueUpgradeViewData.shouldShowCloseBtn
            )
            axsTicketDetailsTrueUpgradeClose.setColorFilter(
                trueUpgradeViewData.foregroundColor
            )
            axsTicketDetailsTrueUpgradeProgress.indeterminateTintList =
                ColorStateList.valueOf(trueUpgradeViewData.foregroundColor)
            // The tap starts the URL load whose states reach the trueUpgradeUrl observer in init,
            // and records a tracking event.
            axsTicketDetailsTrueUpgradeView.setOnClickListener {
                viewModel.loadTrueUpgradeUrl()
                trackEvent("ticketBarcodeUpgrade")
            }
            axsTicketDetailsTrueUpgradeClose.setOnClickListener {
                // Dismissal is handed to the view model.
                viewModel.dismissTrueUpgrade()
            }
        }
    }
}
