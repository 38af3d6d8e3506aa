/*
 * Builds the screen state for a mobile-ID ticket details widget from the loaded order and sends
 * navigation requests through the view command stream in mobileIdState. After the order loads,
 * availableTickets holds its sorted tickets; if none has a flash barcode yet, barcode scans are
 * listened for. Both scan results and forced order-history reloads are merged into
 * availableTickets by ticket id, and listening stops once every ticket has a barcode.
 * flashBarcodesUpdateState reports the outcome of a reload. updateState reads order, so it runs
 * only after loading, and it runs again when a refund completes, when form 1099 data changes, or
 * when the last-updated text is toggled.
 */
package com.belrelia.sdk.ui.template.tickets.details

import android.graphics.Bitmap
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.managers.user.tickets.refund.TicketsRefundManager
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTime
import com.belrelia.sdk.repositories.branding.BrandingManager
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.content.tickets.details.base.CommonScreenState
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBarcodeBaseViewModel
import com.belrelia.sdk.ui.content.tickets.details.base.helpers.TicketDetailsStateHelper
import com.belrelia.sdk.ui.data.Form1099Helper
import com.belrelia.sdk.usecases.content.events.GetEventById
import com.belrelia.sdk.usecases.user.profile.CreateUserProfileImage
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.ReloadOrderHistory
import com.belrelia.sdk.usecases.user.tickets.livestream.GetLivestreamUrl
import com.belrelia.sdk.usecases.user.tickets.mobileid.GenerateDigitalSeatLocatorQR
import com.belrelia.sdk.usecases.user.tickets.mobileid.IsTransferAllowedForUser
import com.belrelia.sdk.usecases.user.tickets.mobileid.ListenForBarcodeScan
import com.belrelia.sdk.usecases.user.tickets.refund.GetOrderStatus
import com.belrelia.sdk.usecases.user.tickets.trueupgrades.GetTrueUpgradeUrl
import com.belrelia.sdk.usecases.user.tickets.trueupgrades.IsTrueUpgradeOrder
import java.util.Date
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
class MobileIdTicketDetailsWidgetViewModel(
    orderId: String,
    val mobileIdState: AXSMobileIdTicketDetailsState,
    private val config: AXSSDK.Config,
    private val generateDigitalSeatLocatorQR: GenerateDigitalSeatLocatorQR,
    private val stateHelper: TicketDetailsStateHelper,
    private val refundManager: TicketsRefundManager,
    private val listenForBarcodeScan: ListenForBarcodeScan,
    private val reloadOrderHistory: ReloadOrderHistory,
    form1099Helper: Form1099Helper,
    getTrueUpgradeUrl: GetTrueUpgradeUrl,
    findOrderById: FindOrderById,
    getCurrentUserProfile: GetCurrentUserProfile,
    getEventById: GetEventById,
    getLivestreamUrl: GetLivestreamUrl,
    createUserProfileImage: CreateUserProfileImage,
    brandingManager: BrandingManager,
    featureFlagManager: FeatureFlagManager,
    isTrueUpgradeOrder: IsTrueUpgradeOrder,
    private val isTransferAllowedForUser: IsTransferAllowedForUser,
) : TicketDetailsBarcodeBaseViewModel(
    orderId, getLivestreamUrl, refundManager.requestRefund, form1099Helper, isTrueUpgradeOrder, featureFlagManager,
    brandingManager, getTrueUpgradeUrl, findOrderById, getCurrentUserProfile, getEventById
) {

    var isUpcomingMode: Boolean = false

    /**
     * When false, updateState removes lastUpdatedIn from the common screen state.
     */
    private var lastUpdatedTextEnabled: Boolean = true

    /**
     * Cleared once a refund completes and never set back; updateState combines it with the barcode
     * availability from the common state.
     */
    private var isBarcodeEnabled: Boolean = true

    /**
     * && binds tighter than ||, so a ticket qualifies when it is available and either transferable
     * now or has a transfer start date in the future. For example, a ticket with canTransfer false
     * and a transfer start tomorrow still counts.
     */
    val canTransfer: Boolean
        get() = config.axsMobileIdMarketPlaceEnabled && order.tickets.any {
            it.status.isAvailable && (it.canTransfer ||
                it.transferStartDate.date != null && it.transferStartDate > AXSTime.now)
        }

    /**
     * Counts only forwarded or forward-received tickets whose recipient email is non-empty, so a
     * forwarded ticket with no forwardedTo is not counted.
     */
    val transferCount: Int
        get() = order.tickets.count {
            (it.status == AXSTicket.Status.Forwarded || it.status == AXSTicket.Status.ForwardReceived) &&
                !it.forwardedTo?.email.isNullOrEmpty()
        }

    /**
     * Same shape as canTransfer but uses listing dates, and suppressSell turns it off.
     */
    private val canSell: Boolean
        get() = config.axsMobileIdMarketPlaceEnabled && !suppressSell && order.tickets.any {
            it.status.isAvailable && (it.canSell ||
                it.listingStartDate.date != null && it.listingStartDate > AXSTime.now)
        }

    /**
     * Replaced as a whole list, never mutated in place, whenever barcodes are merged in or tickets
     * are flushed.
     */
    var availableTickets: List<AXSTicket> = emptyList()
        private set
    /**
     * Computed once at construction and null when the use case returns no data.
     */
    val userImage: Bitmap? = createUserProfileImage.invoke(CreateUserProfileImage.Request()).data?.profileImage

    /**
     * Stays null until the first updateState call.
     */
    val state = AppLiveData<State>(null)
    val flashBarcodesUpdateState = LoadableLiveData<SeatLocatorUpdateState>(SeatLocatorUpdateState.NotUpdated)
    val fanclubMemberIdEnabled: Boolean = config.fanclubMembershipEnabled

    init {
        // Loading emissions and results without data are ignored. Only a finished refund with data
        // switches off both refund and barcode, then rebuilds the state.
        refundProgress.observe(this, Observer {
            if (it.isLoading.not() && it.data != null) {
                isRefundEnabled = false
                isBarcodeEnabled = false
                updateState()
            }
        })
        form1099Required.observeLater(this) {
            updateState()
        }
    }

    override fun onCleared() {
        listenForBarcodeScan.stop()
        super.onCleared()
    }

    /**
     * Picks the order from the history with the same unique id and system and takes its sorted
     * tickets. A null history, no match or a null ticket list leaves availableTickets unchanged.
     * The state is not rebuilt here.
     */
    fun flushTickets(orderHistory: AXSOrderHistory?) {
        orderHistory?.orders?.find {
            it.uniqueOrderId == order.uniqueOrderId && it.system == order.system
        }?.availableTickets?.sorted()?.let {
            updateAvailableTickets(it)
        }
    }

    fun getOrderStatus(): GetOrderStatus.Status {
        // The !! expects the use case to always return data and throws otherwise.
        return refundManager.getOrderStatus.invoke(GetOrderStatus.Request(order)).data!!.status
    }

    override fun onOrderLoaded(order: AXSOrder) {
        // The base class handles the order first, so order is set before tickets and state are
        // derived from it.
        super.onOrderLoaded(order)
        updateAvailableTickets(order.availableTickets.sorted())
        updateState()
        // Scans are only listened for while no ticket has a flash barcode yet
        if (availableTickets.none { it.flashBarcode != null }) {
            // Launched in viewModelScope, so the listener coroutine is cancelled together with the
            // view model.
            viewModelScope.launch {
                listenForBarcodeScan.start(order) { tickets ->
                    reloadOrderHistory.invoke(ReloadOrderHistory.Request(forceRefresh = true), null)
                    // Scan results are matched by ticketId. Tickets missing from the scan keep
                    // their current barcode.
                    updateFlashBarcodesFrom(tickets, { ticketId }, { flashBarcode })
                    flashBarcodesUpdateState.postValue(SeatLocatorUpdateState.Scanned)
                }
            }
        }
    }

    /**
     * This and the following navigation methods only push a command into viewCommandStream. Acting
     * on it is left to whoever observes the stream.
     */
    fun sellClick() {
        mobileIdState.viewCommandStream.value = AXSMobileIdTicketDetailsState.ViewCommand.NavigateToSellTickets(order)
    }

    fun transferClick() {
        mobileIdState.viewCommandStream.value = AXSMobileIdTicketDetailsState.ViewCommand.NavigateToTransferTickets(order)
    }

    fun navigateToAccountConfirmation() {
        mobileIdState.viewCommandStream.value = AXSMobileIdTicketDetailsState.ViewCommand.NavigateToTempAccountConfirmation
    }

    fun navigateToWebPage(url: String) {
        mobileIdState.viewCommandStream.value = AXSMobileIdTicketDetailsState.ViewCommand.NavigateToWebPage(url)
    }

    fun navigateToDonationsPage() {
        mobileIdState.viewCommandStream.value = AXSMobileIdTicketDetailsState.ViewCommand.NavigateToDonationsPage(order)
    }

    fun navigateToWalletExplanation() {
        mobileIdState.viewCommandStream.value = AXSMobileIdTicketDetailsState.ViewCommand.NavigateToWalletExplanation(order)
    }

    fun refundLoadingStateChanged(visible: Boolean) {
        mobileIdState.viewCommandStream.value = AXSMobileIdTicketDetailsState.ViewCommand.RefundLoadingStateChanged(visible)
    }

    fun getSeatBarcode(ticket: AXSTicket): Bitmap? = generateDigitalSeatLocatorQR.invoke(
        GenerateDigitalSeatLocatorQR.Request(ticket)
    ).data?.qrBitmap

    /**
     * Unsupported in the suppressed regions and for tickets without displaySeatLocator. It also
     * needs the event to start today or earlier, so an event starting tomorrow returns false.
     */
    fun isSeatBarcodeSupported(ticket: AXSTicket) = !SEAT_LOCATORS_SUPPRESS_REGIONS.contains(order.region) &&
        ticket.displaySeatLocator &&
        (order.event.startDateUTC.isToday() || order.event.startDateUTC.isBeforeToday())

    /**
     * Hidden until hideLocationUntil has passed. A ticket without that date always shows its
     * location.
     */
    fun isSeatLocationDisplaying(ticket: AXSTicket) = ticket.hideLocationUntil?.date?.let {
        Date() > it
    } ?: true

    fun setLastUpdatedTextEnabled(enabled: Boolean) {
        lastUpdatedTextEnabled = enabled
        updateState()
    }

    private fun updateAvailableTickets(tickets: List<AXSTicket>) {
        availableTickets = tickets
    }

    /**
     * The transfer permission use case is only called when transfer is otherwise available. For
     * example, a transferable order whose user is not allowed yields Blocked, and a
     * non-transferable order yields Unavailable without the call.
     */
    fun updateState() {
        val commonState = stateHelper.getState(order, isRefundEnabled)
        val sellAvailable = canSell && commonState.ticketOperationsAllowed
        val transferAvailable = canTransfer && commonState.ticketOperationsAllowed
        val transferState = if (!transferAvailable) {
            State.TransferState.Unavailable
        } else if (!isTransferAllowedForUser.invoke(IsTransferAllowedForUser.Request(order)).data!!.isAllowed) {
            State.TransferState.Blocked
        } else {
            State.TransferState.Available
        }
        val isBarcodeAvailable = isBarcodeEnabled && commonState.barcodeAvailable
        val updatedCommonState = commonState.copy(
            lastUpdatedIn = commonState.lastUpdatedIn.takeIf { lastUpdatedTextEnabled }
        )
        val stateToUpdate = State(
            sellBtnVisible = sellAvailable,
            transferState = transferState,
            barcodeEnabled = isBarcodeAvailable,
            commonScreenState = updatedCommonState
        )
        state.value = stateToUpdate
        // Reports sell as available only when the button is visible and the common sell state is
        // not NotAvailable.
        setSellAvailability(stateToUpdate.sellBtnVisible && commonState.sellState !is CommonScreenState.SellState.NotAvailable)
    }

    /**
     * Runs inside flashBarcodesUpdateState.load, and the state returned by onLoaded becomes its
     * result. The default callback always yields NotUpdated. The order is matched by uniqueOrderId
     * alone, unlike flushTickets, and its full ticket list is used.
     */
    fun reloadOrderHistory(
        onLoaded: (Unit?) -> SeatLocatorUpdateState = { SeatLocatorUpdateState.NotUpdated }
    ) {
        flashBarcodesUpdateState.load(viewModelScope) {
            // barcodesApplied is Unit only when the reload returns this order with a ticket list;
            // otherwise it is null and reloadFlashBarcodes reports UpdatingError.
            val barcodesApplied = reloadOrderHistory.invoke(ReloadOrderHistory.Request(forceRefresh = true)).data
                ?.orderHistory?.orders?.find {
                    it.uniqueOrderId == order.uniqueOrderId
                }?.tickets?.let {
                    updateFlashBarcodesFrom(it, { id }, { flashBarcode })
                }
            onLoaded.invoke(barcodesApplied)
        }
    }

    fun reloadFlashBarcodes(target: AXSTicket? = null) {
        // Skips the reload when every available ticket already has a barcode, which also holds for
        // an empty list.
        if (availableTickets.all { it.flashBarcode != null }) return
        reloadOrderHistory { result ->
            when {
                result == null -> SeatLocatorUpdateState.UpdatingError
                // A target that is not in availableTickets also yields UpdatedNotScanned, because
                // the find returns null.
                target != null && availableTickets.find { it.id == target.id }?.flashBarcode == null -> {
                    SeatLocatorUpdateState.UpdatedNotScanned
                }
                target != null -> SeatLocatorUpdateState.Scanned
                else -> SeatLocatorUpdateState.NotUpdated
            }
        }
    }

    /**
     * The id and flashBarcode extractors let the same merge accept scan results and order tickets.
     * A match always takes the data's barcode, so a null there clears an existing one.
     */
    private fun <T> updateFlashBarcodesFrom(data: List<T>, id: T.() -> String, flashBarcode: T.() -> String?) {
        availableTickets = availableTickets.map { ticket ->
            data.find { it.id() == ticket.id }?.run {
                ticket.copy(flashBarcode = flashBarcode())
            } ?: ticket
        }
        // Stops the scan listener once nothing is left to receive a barcode.
        if (availableTickets.all { it.flashBarcode != null }) listenForBarcodeScan.stop()
    }

    data class State(
        val sellBtnVisible: Boolean = true,
        val transferState: TransferState = TransferState.Available,
        val barcodeEnabled: Boolean = true,
        val commonScreenState: CommonScreenState
    ) {
        /**
         * Blocked means transfer is otherwise possible but the user is not allowed to transfer.
         */
        enum class TransferState {
            Available, Unavailable, Blocked
        }
    }

    /**
     * Scanned means the target ticket got a barcode. UpdatedNotScanned means the reload worked but
     * the target still has none. UpdatingError means this order or its tickets were missing from
     * the reload.
     */
    enum class SeatLocatorUpdateState {
        NotUpdated, Scanned, UpdatedNotScanned, UpdatingError
    }

    companion object {
        /**
         * Seat locator barcodes are never supported for orders in these regions.
         */
        private val SEAT_LOCATORS_SUPPRESS_REGIONS = listOf(
            AXSRegionData.UK,
            AXSRegionData.SE,
        )
    }
}
