package com.belrelia.sdk.ui.base.utils.ext

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.animation.LayoutTransition
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.core.widget.doAfterTextChanged

fun View.makeVisible() { visibility = View.VISIBLE }

fun View.makeInvisible() { visibility = View.INVISIBLE }

fun View.makeGone() { visibility = View.GONE }

fun <V : View> V.makeVisibleOrGone(visible: Boolean): V = apply { if (visible) makeVisible() else makeGone() }

@JvmName("makeVisibleOrGoneOf")
fun makeVisibleOrGone(view: View, visible: Boolean) = view.makeVisibleOrGone(visible)

fun View.makeVisibleOrInvisible(visible: Boolean) = if (visible) makeVisible() else makeInvisible()

/** Closes the soft keyboard opened for this view's window. */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/** Closes the soft keyboard of the activity's focused view (or its window). */
fun Activity.hideKeyboard() = (currentFocus ?: window.decorView).hideKeyboard()

/** Shows [html] (simple tags such as `<b>`, `<br>`) as styled text. */
fun TextView.setHtmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/** Scrolls a single line of text that does not fit, as a marquee. */
fun TextView.marquee() {
    setSingleLine()
    ellipsize = TextUtils.TruncateAt.MARQUEE
    marqueeRepeatLimit = -1
    isSelected = true
}

fun Activity?.toast(@StringRes message: Int) {
    this?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
}

/** Shows [text] in [view]. */
fun setText(view: TextView, text: String?) { view.text = text }

/** Animates this group's layout changes of [type] (a [LayoutTransition] type). */
fun ViewGroup.enableLayoutTransition(type: Int) {
    layoutTransition = (layoutTransition ?: LayoutTransition()).apply { enableTransitionType(type) }
}

/** Tints the text view's compound drawables with [color]. */
fun TextView.setDrawableTint(@androidx.annotation.ColorInt color: Int) {
    compoundDrawablesRelative.filterNotNull().forEach { it.mutate().setTint(color) }
}

/** Calls [listener] with the new text after each change. */
fun EditText.addOnTextChangedListener(listener: (String) -> Unit) = doAfterTextChanged { listener(it.toString()) }

fun EditText.clearText() = text.clear()

/** Clicks that also give the device's haptic feedback for a virtual key. */
fun View.setOnClickListenerWithHaptic(onClick: (View) -> Unit) = setOnClickListener {
    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    onClick(it)
}
