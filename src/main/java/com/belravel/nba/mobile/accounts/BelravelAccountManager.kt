package com.belravel.nba.mobile.accounts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belravel.common.android.network.OkConnectionFactory
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobileapp.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException

/**
 * The app's own account (SSO): signs in against the account server of the settings
 * (belravel_sso_server_url), keeps the token, and fetches the user's profile under a segment,
 * which it also hands to the third-party integrations.
 */
object BelravelAccountManager {
    private const val PREFERENCES = "Belravel account"
    private lateinit var context: Context
    private val gson = Gson()

    /** Called at the app's start. */
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    private val preferences get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val server get() = context.getString(R.string.belravel_sso_server_url)

    fun isUserAuthenticated(): Boolean = preferences.getString("token", null) != null

    /** The sign-in screen for [featureID]; [extras] go with it, [newTask] starts it in a new task. */
    fun initLandingPage(context: Context, featureID: String, extras: Bundle?, newTask: Boolean): Intent {
        val intent = Intent(context, BelravelLandingActivity::class.java).putExtra(BelravelLandingActivity.EXTRA_FEATURE_ID, featureID)
        extras?.let { intent.putExtras(it) }
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /** Emits true once signed in, false for wrong credentials; on the main thread. */
    fun signIn(email: String, password: String): Observable<Boolean> = Observable.fromCallable {
        val body = gson.toJson(mapOf("email" to email, "password" to password)).toRequestBody("application/json".toMediaType())
        OkConnectionFactory.getCachedClient().newCall(Request.Builder().url(server + "login").post(body).build()).execute().use {
            if (it.code == 401) return@fromCallable false
            if (!it.isSuccessful) throw IOException("sign-in failed: ${it.code}")
            val token = gson.fromJson(it.body!!.charStream(), Map::class.java)["token"] as String
            preferences.edit().putString("token", token).apply()
            true
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doOnNext { if (it) RxBus.getInstance().post(UserSSOEvent(true)) }

    fun signOut() {
        preferences.edit().remove("token").remove("profile").apply()
        YinzThirdPartyIntegrationManager.getInstance().ycSSOLogout()
        RxBus.getInstance().post(UserSSOEvent(false))
    }

    /**
     * The signed-in user's profile under [segment], or null when none is linked there; the
     * integrations get it (or the failure) too. On the main thread.
     */
    fun getProfileSegmentObservable(segment: String): Observable<ProfileData?> = Observable.fromCallable {
        val request = Request.Builder().url(server + "profile/" + segment)
            .header("Authorization", "Bearer " + preferences.getString("token", "")).build()
        OkConnectionFactory.getCachedClient().newCall(request).execute().use {
            if (it.code == 404) return@fromCallable null
            if (!it.isSuccessful) throw IOException("profile failed: ${it.code}")
            gson.fromJson<HashMap<String, String>>(it.body!!.charStream(), object : TypeToken<HashMap<String, String>>() {}.type)
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doOnNext { YinzThirdPartyIntegrationManager.getInstance().linkedProfileAvailable(true, it != null, segment, it) }
        .doOnError { YinzThirdPartyIntegrationManager.getInstance().linkedProfileAvailable(false, false, segment, null) }
        .map { map -> map?.let { gson.fromJson(gson.toJsonTree(it), ProfileData::class.java) } }

    /** Keeps [profile] as the user's stored profile (none when null). */
    fun updateStoredUserProfile(context: Context, profile: ProfileData?) {
        preferences.edit().putString("profile", profile?.let { gson.toJson(it) }).apply()
    }
}
