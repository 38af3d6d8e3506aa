package com.belrelia.sdk.ui.template

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.belrelia.sdk.ui.R

/** A ticket's section, row and seat side by side. */
class AXSTicketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val cells = listOf(R.string.axs_ticket_section, R.string.axs_ticket_row, R.string.axs_ticket_seat).map { label ->
        TextView(context).also {
            it.tag = context.getString(label)
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** Each part as "LABEL value"; a missing part shows the label alone. */
    fun setSeat(section: String?, row: String?, seat: String?) {
        listOf(section, row, seat).zip(cells).forEach { (value, cell) -> cell.text = listOfNotNull(cell.tag, value).joinToString(" ") }
    }
}
