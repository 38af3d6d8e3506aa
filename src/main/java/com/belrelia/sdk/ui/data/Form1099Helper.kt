/*
 * Backs two checks in the selling flow: whether the cached 1099 data marks the form as required,
 * with an alert saying so, and a one-time tip tracked in SharedPreferences.
 */
package com.belrelia.sdk.ui.data

import android.app.AlertDialog
import android.content.Context
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.ui.R

/** The 1099 tax form a US seller must agree to, and the one-time sell tip. */
class Form1099Helper(private val context: Context, private val cacheManager: CacheManager) {

    /**
     * False when no 1099 data is cached, because the null-safe chain compares null with true.
     */
    fun isRequired(): Boolean = cacheManager.form1099Data?.required == true

    fun showForm1099Required(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.axs_form_1099_required_title)
            .setMessage(R.string.axs_form_1099_required_message)
            .setPositiveButton(R.string.axs_mobile_id_about_btn_ok, null)
            .show()
    }

    /** True the first time only. */
    fun takeFirstSellTip(): Boolean {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_SELL_TIP, false)) return false
        // apply writes to disk later but updates the in-memory preferences at once, so a second
        // call in the same process already returns false.
        prefs.edit().putBoolean(KEY_SELL_TIP, true).apply()
        return true
    }

    private companion object {
        const val PREFS = "com.belrelia.sdk.ui.tickets"
        const val KEY_SELL_TIP = "sell_tip_shown"
    }
}
