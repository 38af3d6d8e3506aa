package com.belrelia.sdk.ui.content.tickets.upcoming

import androidx.lifecycle.ViewModel
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.usecases.user.tickets.GetCachedOrderHistory
import java.util.Date

/**
 * The signed-in user's next event: the stored order whose event starts soonest from now.
 */
class UpcomingEventViewModel(getCachedOrderHistory: GetCachedOrderHistory) : ViewModel() {
    val authorized: Boolean = AXSSDK.getUser().profile.isAuthorized()

    val order: AXSOrder? = getCachedOrderHistory(GetCachedOrderHistory.Request()).data?.orderHistory?.orders
        ?.filter { it.event.startDateUTC.date?.after(Date()) == true }
        ?.minByOrNull { it.event.startDateUTC.date!! }
}
