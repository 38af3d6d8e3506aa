package com.belrelia.sdk.ui.base.utils.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.PluralsRes
import androidx.browser.customtabs.CustomTabsIntent

/** Opens [uri] in a browser tab (Custom Tabs), or in any app that views it when none supports tabs. */
fun Context.launchInBrowser(uri: Uri) {
    try {
        CustomTabsIntent.Builder().build().apply {
            if (this@launchInBrowser !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.launchUrl(this, uri)
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

@JvmName("launchInBrowserFrom")
fun launchInBrowser(context: Context, uri: Uri) = context.launchInBrowser(uri)

/** The colour that the theme's attribute [attr] holds (0 when it holds none). */
@androidx.annotation.ColorInt
fun Context.getThemeColor(@androidx.annotation.AttrRes attr: Int): Int =
    android.util.TypedValue().let { if (theme.resolveAttribute(attr, it, true)) it.data else 0 }

/** The plural form of [id] for [quantity], formatted with [args]. */
fun Context.getQuantityString(@PluralsRes id: Int, quantity: Int, vararg args: Any?): String =
    resources.getQuantityString(id, quantity, *args)
