package com.belrelia.sdk.ui.base.data.models

import androidx.lifecycle.ViewModel

/**
 * App-wide state of the SDK's screens: the signed-in user's order history.
 */
class AppViewModel : ViewModel() {

    /**
     * Loads the order history again; [allowCache] lets the cached history answer first.
     */
    fun reloadOrderHistory(allowCache: Boolean = true, forceReload: Boolean = false) {
    }
}
