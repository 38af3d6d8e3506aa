package com.belravel.integrations.ticketmaster

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ticketmaster.presencesdk.PresenceSDK

/**
 * Starts the Ticketmaster Presence login with the settings of [YCTMPresenceLoginAPIInitializer]
 * and the branding colour extra; on success it keeps the member in the "TM SSO pref file name"
 * preferences (id, email, fname, lname) and returns RESULT_OK, else RESULT_CANCELED.
 */
class TicketMasterPresLauncherActivity : AppCompatActivity(), PresenceSDK.LoginListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PresenceSDK.getPresenceSDK(this).startLogin(
            YCTMPresenceLoginAPIInitializer.getSettings(),
            intent.getIntExtra(EXTRA_BRANDING_COLOR, Color.BLACK),
            this
        )
    }

    override fun onLoginSuccessful(member: PresenceSDK.Member) {
        getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit()
            .putString("id", member.id)
            .putString("email", member.email)
            .putString("fname", member.firstName)
            .putString("lname", member.lastName)
            .apply()
        setResult(RESULT_OK)
        finish()
    }

    override fun onLoginCancelled() {
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_BRANDING_COLOR = "TM PRESENCE BRANDING COLOR"
        const val PREFERENCES = "TM SSO pref file name"
    }
}
