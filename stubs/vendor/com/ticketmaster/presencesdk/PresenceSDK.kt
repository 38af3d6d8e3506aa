/*
 * Stand-in for the Ticketmaster Presence SDK (a vendor AAR that no registry serves), a sign-in
 * service: it keeps the configuration, branding colour and listener that a login was started
 * with; [completeLogin] stands for the fan finishing (a member) or leaving (null) the vendor's
 * login page, after which the member counts as logged in.
 */
package com.ticketmaster.presencesdk

import android.content.Context

class PresenceSDK private constructor() {
    /** A signed-in Ticketmaster account. */
    data class Member(val id: String, val email: String, val firstName: String, val lastName: String)

    interface LoginListener {
        fun onLoginSuccessful(member: Member)
        fun onLoginCancelled()
    }

    var config: Map<String, String> = emptyMap()
        private set
    var brandingColor: Int = 0
        private set
    var member: Member? = null
        private set
    private var listener: LoginListener? = null

    fun isLoggedIn(): Boolean = member != null

    fun startLogin(config: Map<String, String>, brandingColor: Int, listener: LoginListener) {
        this.config = config
        this.brandingColor = brandingColor
        this.listener = listener
    }

    fun completeLogin(member: Member?) {
        this.member = member
        listener?.let { if (member != null) it.onLoginSuccessful(member) else it.onLoginCancelled() }
    }

    companion object {
        private val instance = PresenceSDK()

        @JvmStatic
        fun getPresenceSDK(context: Context): PresenceSDK = instance
    }
}
