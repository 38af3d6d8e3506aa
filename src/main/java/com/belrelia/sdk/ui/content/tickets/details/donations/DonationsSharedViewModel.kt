package com.belrelia.sdk.ui.content.tickets.details.donations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the donation screen and the tickets list: the charity a refund was just donated to.
 */
class DonationsSharedViewModel : ViewModel() {
    val donatedCharity = MutableLiveData<String?>(null)
}
