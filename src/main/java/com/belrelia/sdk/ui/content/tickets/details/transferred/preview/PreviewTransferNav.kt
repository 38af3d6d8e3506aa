package com.belrelia.sdk.ui.content.tickets.details.transferred.preview

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.ArgsNavDirections

/** The tickets of the order to transfer, and to whom. */
data class PreviewTransferFragmentArgs(val orderId: String, val ticketIds: Array<String>, val recipient: AXSTransferRecipient) : NavArgs {
    fun toBundle() = bundleOf("orderId" to orderId, "ticketIds" to ticketIds, "recipient" to recipient)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PreviewTransferFragmentArgs(
            requireNotNull(bundle.getString("orderId")),
            requireNotNull(bundle.getStringArray("ticketIds")),
            @Suppress("DEPRECATION") (bundle.getSerializable("recipient") as AXSTransferRecipient)
        )
    }
}

/** From the transfer preview to the one-time password that the server asks for. */
class PreviewTransferFragmentDirections private constructor() {
    companion object {
        fun actionAxsPreviewTransferToOtp(type: AXSOtpType): NavDirections =
            ArgsNavDirections(R.id.action_axs_preview_transfer_to_otp, bundleOf("type" to type))
    }
}

/** The transfer flow's outcome, shared by its screens and its activity. */
class PreviewTransferResultViewModel : ViewModel() {
    val isTransferred = MutableLiveData<Boolean>()

    fun clearState() {
        isTransferred.value = null
    }
}
