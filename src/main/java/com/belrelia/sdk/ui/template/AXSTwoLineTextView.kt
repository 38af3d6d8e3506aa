/*
 * Stacks two plain TextViews in a vertical LinearLayout and gives each line its own text setter;
 * nothing else is styled, so both lines use TextView defaults.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** Two lines of text, a primary one above a secondary one. */
class AXSTwoLineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Adding primary first is what places it above secondary.
     */
    private val primary = TextView(context).also { addView(it) }
    private val secondary = TextView(context).also { addView(it) }

    init {
        orientation = VERTICAL
    }

    fun setPrimaryText(text: CharSequence?) {
        primary.text = text
    }

    fun setSecondaryText(text: CharSequence?) {
        secondary.text = text
    }
}
