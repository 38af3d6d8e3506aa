package com.belrelia.sdk.ui.base.data.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.LoadableState
import com.belrelia.sdk.usecases.user.tickets.GetCachedOrderHistory
import com.belrelia.sdk.usecases.user.tickets.ReloadOrderHistory
import kotlinx.coroutines.cancelChildren

/**
 * App-wide state of the SDK's screens: the signed-in user's order history.
 */
class AppViewModel(
    private val reloadOrderHistoryUseCase: ReloadOrderHistory,
    private val getCachedOrderHistory: GetCachedOrderHistory
) : ViewModel() {

    /** The order history being loaded; it keeps the cached or last history while reloading. */
    val orderHistoryTask = LoadableLiveData<AXSOrderHistory>(null)

    /** The last order history loaded. */
    val orderHistory: AXSOrderHistory? get() = orderHistoryTask.data

    /** The user profile being reloaded (the ticket screens recompute their state after it). */
    val profileLoadingTask = LoadableLiveData<com.belrelia.sdk.models.AXSUserProfile>(null)

    /**
     * Loads the order history again; [allowCache] lets the cached history answer first and stand
     * in when the server fails, [forceReload] asks the server for fresh data.
     */
    fun reloadOrderHistory(allowCache: Boolean = true, forceReload: Boolean = false) {
        val cached = if (allowCache) getCachedOrderHistory(GetCachedOrderHistory.Request()).data?.orderHistory else null
        cached?.let { orderHistoryTask.value = LoadableState(false, it) }
        orderHistoryTask.load(viewModelScope) {
            reloadOrderHistoryUseCase(ReloadOrderHistory.Request(forceReload)).data?.orderHistory ?: cached
        }
    }

    /** Stops the loads still running and forgets the history (on sign-out). */
    fun cancelAll() {
        viewModelScope.coroutineContext.cancelChildren()
        orderHistoryTask.value = LoadableState(false, null)
    }
}
