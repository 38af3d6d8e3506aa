/*
 * Builds one popup, up front, around a text view holding the sell tip, with info colours and
 * padding. show drops it below the anchor, and a tap on the text or a call to close dismisses it.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belrelia.sdk.ui.R

/** A tip bubble under [anchor] (the sell tip); a tap closes it. */
class AXSTipsPopup(context: Context, private val anchor: View) {

    /**
     * The last constructor argument, false, makes the window non-focusable.
     */
    private val popup = PopupWindow(
        TextView(context).apply {
            setText(R.string.axs_ticket_detail_sell_tooltip)
            setBackgroundColor(ContextCompat.getColor(context, R.color.axs_banner_info))
            setTextColor(ContextCompat.getColor(context, R.color.axs_banner_text))
            // These padding values are raw pixels, not converted from dp.
            setPadding(24, 16, 24, 16)
        },
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false
    ).apply { contentView.setOnClickListener { dismiss() } }

    fun show() {
        // Skips showing while the anchor has no window token, that is, while it is not attached to
        // a window.
        if (anchor.windowToken != null) popup.showAsDropDown(anchor)
    }

    fun close() = popup.dismiss()
}
