package com.belrelia.sdk.ui.base.utils

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A [MutableLiveData] that starts with [initial] and whose value may be set from any thread:
 * off the main thread the value is posted.
 */
open class AppLiveData<T>(initial: T?) : MutableLiveData<T>(initial) {
    override fun setValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
    }
}

/**
 * Observes only the values set after this call: the value held when observing starts is not
 * delivered.
 */
fun <T> LiveData<T>.observeLater(owner: LifecycleOwner, observer: (T) -> Unit) {
    var skip = isInitialized
    val current = value
    observe(owner) {
        if (skip) {
            skip = false
            if (it === current) return@observe
        }
        observer(it)
    }
}

/** [observeLater] in the form that takes the live data first. */
@JvmName("observeLaterOf")
fun <T> observeLater(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) = liveData.observeLater(owner, observer)
