package com.belrelia.sdk.ui.content.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.content.auth.base.AuthFlow
import com.belrelia.sdk.ui.content.auth.base.AuthorizationState
import com.belrelia.sdk.ui.content.auth.signin.SignIn
import com.belrelia.sdk.usecases.user.auth.SignOut

/**
 * The sign-in state shared by the screens of one activity: whether the user is signed in, the
 * notice a step leaves for the sign-in entry, and sign-out.
 */
class SharedAuthViewModel(private val signOut: SignOut, private val authFlow: AuthFlow) : ViewModel() {

    private val state = MutableLiveData<AuthorizationState>()
    val authState: LiveData<AuthorizationState> = state

    private val pendingNotification = MutableLiveData<SignIn.Notification?>()
    val notification: LiveData<SignIn.Notification?> = pendingNotification

    /** Set when a password was created so that the account screen then disconnects Facebook. */
    var pendingFbDisconnect = false

    /**
     * Reads the signed-in user again; observers hear only of a change.
     */
    fun updateAuthState() {
        val current = if (AXSSDK.getUser().profile.isAuthorized()) AuthorizationState.Authorized else AuthorizationState.Unauthorized
        if (state.value != current) state.value = current
    }

    /**
     * Forgets the user and any sign-in in progress; [updateState] false leaves the state that
     * observers see as it is (the sign-in steps going back to their start).
     */
    fun logout(updateState: Boolean = true) {
        signOut(SignOut.Request())
        authFlow.reset()
        if (updateState) updateAuthState()
    }

    fun notify(notification: SignIn.Notification?) {
        pendingNotification.value = notification
    }
}
