package com.belrelia.sdk.ui.base.template

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the SDK's view models. It is also a [LifecycleOwner], resumed from creation until it is
 * cleared, so it can observe live data of its own and of other long-lived objects.
 */
abstract class BaseViewModel : ViewModel(), LifecycleOwner {
    private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }

    override val lifecycle: Lifecycle get() = registry

    val scope: CoroutineScope get() = viewModelScope

    override fun onCleared() {
        registry.currentState = Lifecycle.State.DESTROYED
        super.onCleared()
    }
}
