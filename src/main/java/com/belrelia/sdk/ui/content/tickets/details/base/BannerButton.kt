package com.belrelia.sdk.ui.content.tickets.details.base

import android.widget.Button
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.template.AXSBanner

/** Adds (or relabels) the banner's action button [label]; a tap hides the banner and runs [onClick]. */
internal fun AXSBanner.button(label: String, onClick: () -> Unit): AXSBanner = apply {
    val button = findViewById<Button>(R.id.axsBannerButton) ?: Button(context).also {
        it.id = R.id.axsBannerButton
        addView(it)
    }
    button.text = label
    button.setOnClickListener {
        hide()
        onClick()
    }
}
