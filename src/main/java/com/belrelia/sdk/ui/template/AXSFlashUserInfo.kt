package com.belrelia.sdk.ui.template

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Whose Flash tickets a screen shows: the member's name. */
class AXSFlashUserInfo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setUser(name: String) {
        text = name
    }
}
