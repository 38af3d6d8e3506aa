package com.belrelia.sdk.ui.base.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.base.utils.getNavController
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.ParameterizedType

/**
 * Base of the SDK's screens. A screen describes itself with [configureFragment] (layout, title,
 * menu, toolbar); without a layout it is inflated from its binding class ([Binding]'s static
 * `inflate`), or gets an empty view when it has none. Back and home go through [onBackPressed] and
 * [onHomePressed].
 */
@Suppress("DEPRECATION")
abstract class BaseFragment<Binding : ViewBinding> : Fragment() {

    /** How the screen is shown: on its own, or as a tab's content (the host owns the toolbar). */
    enum class ContentType { DEFAULT, TABS }

    /** The screen's description, set through [configureFragment]. */
    class FragmentConfig internal constructor() {
        @LayoutRes var layoutId: Int = 0
        @StringRes private var titleRes = 0
        private var titleText: CharSequence? = null
        @MenuRes var menuRes = 0
            private set
        var toolbarVisible = true
            private set
        var contentType = ContentType.DEFAULT
            private set

        fun setLayout(@LayoutRes id: Int) { layoutId = id }
        fun setTitle(@StringRes id: Int) { titleRes = id; titleText = null }
        fun setTitleText(text: CharSequence?) { titleText = text }
        fun setMenu(@MenuRes id: Int) { menuRes = id }
        fun setToolbarVisible(visible: Boolean) { toolbarVisible = visible }
        /** The SDK's hosts have no bottom bar, so there is nothing to hide. */
        fun setBotBarVisible(visible: Boolean) = Unit
        fun setContentType(type: ContentType) { contentType = type }

        internal fun title(fragment: Fragment): CharSequence =
            titleText ?: if (titleRes != 0) fragment.getString(titleRes) else ""
    }

    private val config = FragmentConfig()
    private var _binding: Binding? = null

    val binding: Binding
        get() = _binding ?: throw IllegalStateException("Binding used outside the view's lifetime")

    /** Scope of the current view: its coroutines end with the view. */
    val scope: CoroutineScope get() = viewLifecycleOwner.lifecycleScope

    private val bindingClass: Class<*>? by lazy {
        generateSequence<Class<*>>(javaClass) { it.superclass }
            .mapNotNull { it.genericSuperclass as? ParameterizedType }
            .flatMap { it.actualTypeArguments.asSequence() }
            .filterIsInstance<Class<*>>()
            .firstOrNull { it != ViewBinding::class.java && ViewBinding::class.java.isAssignableFrom(it) }
    }

    protected fun configureFragment(block: FragmentConfig.() -> Unit) {
        config.block()
        if (view != null) applyConfig()
    }

    /** Binds the inflated [view]; by default through the binding class's static `bind`. */
    @Suppress("UNCHECKED_CAST")
    open fun bind(view: View): Binding = bindingClass
        ?.getMethod("bind", View::class.java)?.invoke(null, view) as? Binding
        ?: ViewBinding { view } as Binding

    /** Handles back; false lets the host go back. */
    open fun onBackPressed(): Boolean = false

    /** Handles the toolbar's home (up) button; false navigates up. */
    open fun onHomePressed(): Boolean = false

    /** Goes up one destination, closing the host screen when this is its last one. */
    open fun navigateUp() {
        getNavController().navigateUp(finishIfLast = true)
    }

    fun getRawNavController(): NavController = findNavController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (onBackPressed()) return
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = when {
            config.layoutId != 0 -> inflater.inflate(config.layoutId, container, false)
            bindingClass != null -> (bindingClass!!.getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            ).invoke(null, inflater, container, false) as ViewBinding).root
            else -> FrameLayout(inflater.context)
        }
        _binding = bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyConfig()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun applyConfig() {
        if (config.contentType == ContentType.TABS) return
        setHasOptionsMenu(true)
        val bar = (activity as? AppCompatActivity)?.supportActionBar ?: return
        if (config.toolbarVisible) bar.show() else bar.hide()
        bar.title = config.title(this)
        bar.setDisplayHomeAsUpEnabled(true)
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (config.menuRes != 0) inflater.inflate(config.menuRes, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        if (!onHomePressed()) navigateUp()
        return true
    }
}
