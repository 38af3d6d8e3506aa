package com.belrelia.sdk.ui.content.tickets.details.donations

import android.os.Bundle
import androidx.navigation.NavArgs
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.refund.RequestDonation

/** The donation page's argument: the order whose refund is given. */
data class DonationsFragmentArgs(val orderId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DonationsFragmentArgs(bundle.getString("orderId")!!)
    }
}

/**
 * Gives an order's refund to the charity chosen on the donation page; [donationProgress] ends
 * with the charity's id once the server took the donation (null when it did not).
 */
class DonationsViewModel(
    orderId: String,
    findOrderById: FindOrderById,
    private val requestDonation: RequestDonation,
    private val repository: TicketsRepository
) : BaseViewModel() {
    private val order: AXSOrder = findOrderById(FindOrderById.Request(orderId)).data!!.order

    /** Set from the page's script (on a background thread). */
    val selectedCharity = AppLiveData<String?>(null)
    val donationProgress = LoadableLiveData<String>(null)

    fun getUrl(): String = repository.getDonationsUrl()

    fun selectCharity(charityId: String?) {
        selectedCharity.value = charityId
    }

    fun donate() {
        val charity = selectedCharity.value ?: return
        donationProgress.load(scope) {
            charity.takeIf { requestDonation(RequestDonation.Request(order, charity)).data == true }
        }
    }
}
