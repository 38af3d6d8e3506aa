package com.belrelia.sdk.ui.template

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the SDK's component views that a host screen embeds: the view is a [LifecycleOwner]
 * that follows its host (a fragment's view, or an activity), and ends with it in [onDestroy].
 */
abstract class AXSBaseComponentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner {

    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle get() = registry

    /** Coroutines of the view's lifetime. */
    val scope: CoroutineScope get() = lifecycleScope

    protected fun initFragment(fragment: Fragment) = follow(fragment.viewLifecycleOwner)

    protected fun initActivity(activity: AppCompatActivity) = follow(activity)

    private fun follow(host: LifecycleOwner) {
        host.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) onDestroy() else registry.handleLifecycleEvent(event)
        })
    }

    /** Shows the component's content; call after init. */
    open fun show() {}

    open fun onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
