/*
 * Prefills the address from the AuthFlow's e-mail, or an empty string when it has none. The form
 * is ready only while the trimmed text matches Android's e-mail pattern. resetPassword sends the
 * request through the loader, which then holds the use case's whole result for the screen.
 */
package com.belrelia.sdk.ui.content.auth.signin.password

import android.util.Patterns
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.api.models.user.auth.AXSResetPasswordResponse
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.AuthFlow
import com.belrelia.sdk.ui.content.auth.base.AuthStepViewModel
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.auth.SendResetPasswordEmail

/**
 * Sends the reset-password e-mail to a valid address (requirement 1: the address's form).
 */
class ForgotPasswordViewModel(
    authFlow: AuthFlow,
    private val sendResetPasswordEmail: SendResetPasswordEmail
) : AuthStepViewModel(authFlow) {

    val inputForm = InputForm()
    val email = inputForm.register(authFlow.email.orEmpty()).require { Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches() }

    val loader = LoadableLiveData<UseCase.Result<AXSResetPasswordResponse>>(null)

    fun resetPassword() {
        val address = email.value.trim()
        loader.load(viewModelScope) { sendResetPasswordEmail(SendResetPasswordEmail.Request(address)) }
    }
}
