package com.belrelia.sdk.ui.content.tickets.sell

import androidx.lifecycle.LiveData
import com.belrelia.sdk.ui.base.utils.AppLiveData
import androidx.lifecycle.ViewModel

/** The outcome of the sell flow, shared by its screens and its activity: listed, or conversion started. */
class SellTicketsResultViewModel : ViewModel() {
    private val sold = AppLiveData(false)
    private val conversionInProgress = AppLiveData(false)

    fun isSold(): LiveData<Boolean> = sold

    fun isConversionInProgress(): LiveData<Boolean> = conversionInProgress

    fun setSold() { sold.value = true }

    fun setConversionStarted() { conversionInProgress.value = true }

    fun clearState() {
        sold.value = false
        conversionInProgress.value = false
    }
}
