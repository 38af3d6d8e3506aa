package com.belrelia.sdk.ui.base.utils

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A value with its loading flag: [data] is the last loaded value (kept while reloading). */
data class LoadableState<T>(val isLoading: Boolean, val data: T?)

/**
 * Live data of a value loaded in the background: [load] marks it as loading, runs the loader and
 * publishes its result. A new load cancels the one still running.
 */
class LoadableLiveData<T>(initial: T?) : AppLiveData<LoadableState<T>>(LoadableState(false, initial)) {
    private var job: Job? = null

    val isLoading: Boolean get() = value?.isLoading == true

    /** Publishes [data] with the loading flag [isLoading], from any thread. */
    fun postValue(data: T?, isLoading: Boolean = false) = postValue(LoadableState(isLoading, data))

    val data: T? get() = value?.data

    fun load(scope: CoroutineScope, loader: suspend () -> T?) {
        job?.cancel()
        value = LoadableState(true, value?.data)
        job = scope.launch {
            val result = try {
                loader()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("LoadableLiveData", "Loading failed", e)
                null
            }
            value = LoadableState(false, result)
        }
    }
}

/** Observes the loaded data only, skipping the loading states. */
fun <T> LiveData<LoadableState<T>>.observeLoaded(owner: LifecycleOwner, observer: (T?) -> Unit) =
    observe(owner) { if (!it.isLoading) observer(it.data) }
