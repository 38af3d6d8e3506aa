/*
 * Draws a stroke outline over a CardView after its children, following the card's corner radius.
 * The paint is built once from a dimension resource and a colour resource, and the bounds
 * rectangle is reused on every draw.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.belrelia.sdk.ui.R

/** A card of a form: a [CardView] outlined with the form border colour along its rounded edge. */
open class FormCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CardView(context, attrs) {

    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.axs_form_card_border_width)
        color = ContextCompat.getColor(context, R.color.axs_form_card_border)
    }
    private val bounds = RectF()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // A stroke is centred on its path, so insetting by half its width keeps the whole stroke
        // inside the view. For example, a 2px stroke runs along 1 to width minus 1.
        val inset = border.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawRoundRect(bounds, radius, radius, border)
    }
}
