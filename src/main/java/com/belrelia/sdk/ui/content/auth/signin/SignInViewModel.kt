/*
 * Collects e-mail and password in an InputForm whose readiness enables the screen's button. It
 * then runs the sign-in use case and hands its answer to the AuthFlow inside the loader, so the
 * screen shows loading until the flow has processed it.
 */
package com.belrelia.sdk.ui.content.auth.signin

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.AuthFlow
import com.belrelia.sdk.ui.content.auth.base.AuthStepViewModel
import com.belrelia.sdk.usecases.user.auth.SignIn as SignInUser

/**
 * The sign-in entry: e-mail and password (both required) start the [AuthFlow].
 */
class SignInViewModel(authFlow: AuthFlow, private val signIn: SignInUser) : AuthStepViewModel(authFlow) {

    val inputForm = InputForm()
    val email = inputForm.register("").require { it.isNotBlank() }
    /**
     * Unlike the e-mail, a password of only spaces passes, and signIn sends it untrimmed.
     */
    val password = inputForm.register("").require { it.isNotEmpty() }

    val loader = LoadableLiveData<AuthFlow.Result>(null)

    fun signIn() {
        val email = email.value.trim()
        val password = password.value
        loader.load(viewModelScope) {
            // processAuthResult runs inside the load block, before the loader holds the result.
            authFlow.start(signIn(SignInUser.Request(email, password)), email).also { processAuthResult(it) }
        }
    }
}
