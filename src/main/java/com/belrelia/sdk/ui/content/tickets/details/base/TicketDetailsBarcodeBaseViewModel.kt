package com.belrelia.sdk.ui.content.tickets.details.base

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTime
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.branding.BrandingManager
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.data.Form1099Helper
import com.belrelia.sdk.usecases.content.events.GetEventById
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.livestream.GetLivestreamUrl
import com.belrelia.sdk.usecases.user.tickets.refund.RequestRefund
import com.belrelia.sdk.usecases.user.tickets.trueupgrades.GetTrueUpgradeUrl
import com.belrelia.sdk.usecases.user.tickets.trueupgrades.IsTrueUpgradeOrder

/**
 * Base of the ticket-details models with a barcode: the order (from the stored history) and its
 * user, refund, selling gates, the OTP-guarded transfer, livestream and the True Upgrade offer.
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
open class TicketDetailsBarcodeBaseViewModel(
    orderId: String,
    private val getLivestreamUrl: GetLivestreamUrl,
    private val requestRefundUseCase: RequestRefund,
    private val form1099Helper: Form1099Helper,
    private val isTrueUpgradeOrder: IsTrueUpgradeOrder,
    private val featureFlagManager: FeatureFlagManager,
    private val brandingManager: BrandingManager,
    private val getTrueUpgradeUrl: GetTrueUpgradeUrl,
    findOrderById: FindOrderById,
    getCurrentUserProfile: GetCurrentUserProfile,
    getEventById: GetEventById,
) : BaseViewModel() {

    /** States of the transfer that asks for a one-time password first. */
    sealed class OtpState(val orderId: String?) {
        object None : OtpState(null)
        class OtpRequired(orderId: String) : OtpState(orderId)
        class WaitingForTransferOtp(orderId: String) : OtpState(orderId)
        class TransferOtpConfirmed(orderId: String) : OtpState(orderId)
    }

    val order: AXSOrder = findOrderById(FindOrderById.Request(orderId)).data!!.order
    val userProfile: AXSUserProfile = getCurrentUserProfile(GetCurrentUserProfile.Request()).data!!.profile

    /** The refund request: its data is true once the server took it. */
    val refundProgress = LoadableLiveData<Boolean>(null)
    var isRefundEnabled = true
    val form1099Required = AppLiveData<Unit>(null)
    val screenExpanded: LiveData<Boolean> = AppLiveData(true)
    /** The transfer's one-time-password state; never null. */
    class OtpTarget : AppLiveData<OtpState>(OtpState.None) {
        override fun getValue(): OtpState = super.getValue() ?: OtpState.None
    }

    val otpTarget = OtpTarget()
    val trueUpgradeUrl = LoadableLiveData<String>(null)
    private val trueUpgradeAvailable = AppLiveData(false)

    /** Whether a bank account must be set up before selling (null: not known). */
    var bankAccountRequired: Boolean? = null
    private var sellAvailable = false
    private var loaded = false

    val suppressSell: Boolean
        get() = featureFlagManager.getFeatureData(FeatureFlag.HideSellButton::class)?.contains(order.region) == true
    val isBrandingRequired: Boolean get() = brandingManager.isAxsBrandingRequired(order.region)

    val isLivestreamEnabled: Boolean get() = order.event.livestreamEnabled
    val livestreamUrl: Uri get() = getLivestreamUrl(GetLivestreamUrl.Request(order)).data?.url ?: Uri.EMPTY
    val livestreamStartDate: AXSTime get() = order.event.startDateUTC
    val isLivestreamStarted: Boolean get() = livestreamStartDate.date != null && livestreamStartDate <= AXSTime.now
    val isDateOnly: Boolean get() = order.event.isDateOnly

    /** Loads what the screen shows once: the first call runs [onOrderLoaded]. */
    fun loadRequiredData() {
        if (loaded) return
        loaded = true
        onOrderLoaded(order)
    }

    open fun onOrderLoaded(order: AXSOrder) {
        trueUpgradeAvailable.value = isTrueUpgradeOrder(IsTrueUpgradeOrder.Request(order)).data == true
    }

    /** Selling offered or not; offered while the 1099 form is due asks for it. */
    fun setSellAvailability(available: Boolean) {
        if (available && !sellAvailable && form1099Helper.isRequired()) form1099Required.value = Unit
        sellAvailable = available
    }

    /** The sell tip shows once per device, while selling is offered. */
    suspend fun isSellTooltipRequired(): Boolean = sellAvailable && form1099Helper.takeFirstSellTip()

    fun requestRefund() = refundProgress.load(scope) {
        requestRefundUseCase(RequestRefund.Request(order)).data
    }

    /** Starts a transfer: a user with a phone is asked for a one-time password first. */
    fun transferWithOtp() {
        otpTarget.value = if (userProfile.phone == null) OtpState.TransferOtpConfirmed(order.uniqueOrderId)
        else OtpState.OtpRequired(order.uniqueOrderId)
    }

    fun isTrueUpgradeAvailable(): LiveData<Boolean> = trueUpgradeAvailable

    fun loadTrueUpgradeUrl() = trueUpgradeUrl.load(scope) {
        getTrueUpgradeUrl(GetTrueUpgradeUrl.Request(order)).data
    }

    fun dismissTrueUpgrade() {
        trueUpgradeAvailable.value = false
    }
}
