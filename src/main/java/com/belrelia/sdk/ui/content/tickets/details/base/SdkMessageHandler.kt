/*
 * Defines how SDK messages are shown and hidden, the options each message carries, and a message
 * type enum that maps one-to-one onto AXSBanner.Type.
 */
package com.belrelia.sdk.ui.content.tickets.details.base

import android.text.Spannable
import com.belrelia.sdk.ui.template.AXSBanner.Type

interface SdkMessageHandler {

    fun show(config: MessageConfig)

    fun hide()

    /**
     * With only the defaults, a message neither auto-hides nor shows a close icon or a retry
     * button.
     */
    data class MessageConfig(
        val type: MessageType,
        val message: Spannable,
        val retryButton: String? = null,
        val onRetry: (() -> Unit)? = null,
        val autoHide: Boolean = false,
        val closeable: Boolean = false,
    )

    enum class MessageType(
        private val bannerType: Type,
    ) {
        Info(bannerType = Type.Info),
        Warning(bannerType = Type.Warning),
        Success(bannerType = Type.Success),
        Error(bannerType = Type.Error)
        ;

        fun toBannerType(): Type {
            return bannerType
        }

        companion object {

            /**
             * Returns the first constant whose banner type equals the given one. A Type that no
             * constant uses makes first throw NoSuchElementException.
             */
            internal fun fromBannerType(type: Type): MessageType {
                return MessageType.values().first { it.bannerType == type }
            }
        }

    }
}
