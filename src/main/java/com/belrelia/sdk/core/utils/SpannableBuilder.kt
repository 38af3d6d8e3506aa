package com.belrelia.sdk.core.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.TypefaceSpan
import android.view.View
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** Text made of parts, each in its own font and optionally clickable. */
object SpannableBuilder {

    /** One part: [text] in [font]; [onClick] makes it a link. */
    class SpanData(val text: String, @FontRes val font: Int, val onClick: (() -> Unit)? = null)

    /** The parts joined by spaces. */
    fun buildSpannable(context: Context, parts: List<SpanData>): CharSequence = SpannableStringBuilder().apply {
        parts.forEachIndexed { i, part ->
            if (i > 0) append(' ')
            val start = length
            append(part.text)
            ResourcesCompat.getFont(context, part.font)?.let {
                setSpan(TypefaceSpan(it), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            part.onClick?.let { click ->
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = click()
                }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
