package com.belrelia.sdk.ui.content.tickets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State shared by the Your Tickets screens and their host activity.
 */
class TicketsSharedViewModel : ViewModel() {
    /**
     * Set to true when the user signs out from one of the screens; the host then finishes.
     */
    val signedOut = MutableLiveData(false)
}
