package com.belrelia.sdk.ui.content.tickets.details.listed.review

import androidx.lifecycle.ViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData

/** Whether the reviewed listing was retracted, shared by the listing screen and its activity. */
class ReviewListingResultViewModel : ViewModel() {
    val isRetracted = AppLiveData(false)

    fun clearState() {
        isRetracted.value = false
    }
}
