/*
 * Adapts SdkMessageHandler to an AXSBanner: show configures the banner from a MessageConfig and
 * displays it, and hide just hides it.
 */
package com.belrelia.sdk.ui.content.tickets.details.base

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.details.base.SdkMessageHandler.MessageConfig
import com.belrelia.sdk.ui.template.AXSBanner

/**
 * Display SDK messages to the SDK user as a banner.
 */
internal class BannerMessageHandler(
    private val banner: AXSBanner,
) : SdkMessageHandler {

    override fun show(
        config: MessageConfig
    ) {
        // The banner is reset before the message is set. Options are chained on only when the
        // config enables them, and show runs last.
        val banner = this.banner
            .reset()
            .message(config.type.toBannerType(), config.message)
        if (config.autoHide) {
            banner.autoHide()
        }
        if (config.closeable) {
            banner.icon(R.drawable.axs_ic_close) { banner.hide() }
        }
        if (config.retryButton != null) {
            // A retry label given without onRetry still adds a button, but tapping it does
            // nothing.
            banner.button(config.retryButton) { config.onRetry?.invoke() }
        }
        banner.show()
    }

    override fun hide() {
        banner.hide()
    }
}
