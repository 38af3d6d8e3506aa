package com.belravel.nba.mobile.accounts

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belravel.nba.mobileapp.R

/**
 * The app's sign-in page, titled with the feature that asked for it: signs in with e-mail and password through [BelravelAccountManager] and
 * returns RESULT_OK; wrong credentials or a failure show an error, back returns RESULT_CANCELED.
 */
class BelravelLandingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.belravel_landing_activity)
        title = intent.getStringExtra(EXTRA_FEATURE_ID)
        val error = findViewById<TextView>(R.id.sso_error)
        findViewById<Button>(R.id.sso_sign_in).setOnClickListener {
            BelravelAccountManager.signIn(
                findViewById<EditText>(R.id.sso_email).text.toString(),
                findViewById<EditText>(R.id.sso_password).text.toString()
            ).subscribe({ signedIn ->
                if (signedIn) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    error.setText(R.string.sso_wrong_credentials)
                }
            }, { error.setText(R.string.sso_sign_in_failed) })
        }
    }

    companion object {
        const val EXTRA_FEATURE_ID = "Belravel landing feature ID"
    }
}
