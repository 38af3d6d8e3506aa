package com.belrelia.sdk.ui.data.signin.facebook

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Plain stand-in for the Facebook login SDK (a sign-in service, not rebuilt here): it asks the
 * Facebook app's login screen for the user and hands the Facebook user id to the caller; null when
 * the app is missing, the user cancels or no id comes back.
 */
class FacebookLoginManager(private val appId: String) {
    /** A finished Facebook sign-in. */
    data class Result(val userId: String)

    private var callback: ((Result?) -> Unit)? = null

    fun signIn(fragment: Fragment, callback: (Result?) -> Unit) {
        this.callback = callback
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("fbconnect://authorize?client_id=$appId&response_type=token"))
        try {
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            finish(null)
        }
    }

    /** Takes the sign-in screen's result; other requests are ignored. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val userId = data?.getStringExtra("user_id")
        finish(userId?.takeIf { resultCode == android.app.Activity.RESULT_OK }?.let { Result(it) })
    }

    private fun finish(result: Result?) {
        callback?.invoke(result)
        callback = null
    }

    private companion object {
        const val REQUEST_CODE = 0xFB
    }
}
