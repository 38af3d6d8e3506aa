package com.belrelia.sdk.ui.template

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.databinding.AxsBannerBinding

/**
 * A message strip shown at the top of a screen: a coloured bar (by [Type]) with a text and an
 * optional action icon (such as close). Hidden until [show]; calls chain:
 * `banner.reset().message(Type.Warning, text).icon(R.drawable.axs_ic_toolbar_close).show()`.
 */
class AXSBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class Type(@ColorRes val background: Int) {
        Info(R.color.axs_banner_info),
        Warning(R.color.axs_banner_warning),
        Success(R.color.axs_banner_success),
        Error(R.color.axs_banner_error)
    }

    private val binding = AxsBannerBinding.inflate(LayoutInflater.from(context), this)
    private var autoHide = false
    private var actionButton: Button? = null
    private val hideAction = Runnable { hide() }

    init {
        orientation = HORIZONTAL
        makeGone()
    }

    /** Clears the message, icon and auto-hide, back to an empty [Type.Info] banner. */
    fun reset() = apply {
        message(Type.Info, "")
        binding.axsBannerIcon.setImageDrawable(null)
        binding.axsBannerIcon.setOnClickListener(null)
        binding.axsBannerIcon.makeGone()
        actionButton?.makeGone()
        autoHide = false
        removeCallbacks(hideAction)
    }

    fun message(type: Type, text: CharSequence) = apply {
        setBackgroundColor(ContextCompat.getColor(context, type.background))
        binding.axsBannerMessage.text = text
    }

    fun message(type: Type, @StringRes text: Int) = message(type, context.getText(text))

    /** Shows a button labelled [text], before the icon; tapping it hides the banner, then calls [onClick]. */
    fun button(text: CharSequence, onClick: () -> Unit) = apply {
        val button = actionButton ?: Button(context).also { actionButton = it; addView(it, 1) }
        button.text = text
        button.makeVisible()
        button.setOnClickListener {
            hide()
            onClick()
        }
    }

    fun button(@StringRes text: Int, onClick: () -> Unit) = button(context.getText(text), onClick)

    /** Shows the action icon [icon]; tapping it hides the banner, then calls [onClick]. */
    fun icon(@DrawableRes icon: Int, onClick: ((AXSBanner) -> Unit)? = null) = apply {
        binding.axsBannerIcon.setImageResource(icon)
        binding.axsBannerIcon.makeVisible()
        binding.axsBannerIcon.setOnClickListener {
            hide()
            onClick?.invoke(this)
        }
    }

    /** Hides the banner [AUTO_HIDE_DELAY] ms after it is shown. */
    fun autoHide() = apply { autoHide = true }

    fun show() {
        makeVisible()
        removeCallbacks(hideAction)
        if (autoHide) postDelayed(hideAction, AUTO_HIDE_DELAY)
    }

    fun hide() {
        removeCallbacks(hideAction)
        makeGone()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(hideAction)
        super.onDetachedFromWindow()
    }

    companion object {
        const val AUTO_HIDE_DELAY = 3000L
    }
}
