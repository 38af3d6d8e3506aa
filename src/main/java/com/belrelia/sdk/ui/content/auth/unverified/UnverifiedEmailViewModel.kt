/*
 * Wraps the sign-in's temporary token once and uses it for both the validation checks and the
 * resend request. Each check counts toward a cap; reaching it stops further checks until
 * continueLoadingEmailVerificationState resets the count. Sending the e-mail has its own loader
 * and never touches the count.
 */
package com.belrelia.sdk.ui.content.auth.unverified

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.api.models.user.auth.AXSAccountValidations
import com.belrelia.sdk.api.models.user.auth.AXSTempToken
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.auth.GetAccountValidations
import com.belrelia.sdk.usecases.user.auth.SendVerificationEmail

/**
 * E-mail verification of a sign-in: sends the e-mail and checks whether its link was opened,
 * up to [MAX_ACCOUNT_LOAD_ATTEMPTS] times before it waits for the user to resume.
 */
internal class UnverifiedEmailViewModel(
    token: String,
    val loginHash: String?,
    val isForDeviceVerification: Boolean,
    private val getAccountValidations: GetAccountValidations,
    private val sendVerificationEmail: SendVerificationEmail
) : ViewModel() {

    private val token = AXSTempToken(token)
    private var attempts = 0

    val accountLoader = LoadableLiveData<AXSAccountValidations>(null)
    val emailSendingLoader = LoadableLiveData<UseCase.Result<Unit>>(null)
    val maxAccountLoadAttemptsReached = AppLiveData(false)

    fun loadEmailVerificationState() {
        // A check is skipped while one is in flight or the cap is reached, so overlapping calls
        // neither stack requests nor count.
        if (maxAccountLoadAttemptsReached.value == true || accountLoader.isLoading) return
        // The count is raised before loading. The thirtieth call still loads but raises the flag,
        // so the thirty-first returns at once, giving thirty loads per round.
        if (++attempts >= MAX_ACCOUNT_LOAD_ATTEMPTS) maxAccountLoadAttemptsReached.value = true
        accountLoader.load(viewModelScope) { getAccountValidations(GetAccountValidations.Request(token)).data }
    }

    fun continueLoadingEmailVerificationState() {
        // Clearing both the count and the flag before loading lets a fresh round of thirty checks
        // run.
        attempts = 0
        maxAccountLoadAttemptsReached.value = false
        loadEmailVerificationState()
    }

    fun resendEmail() {
        emailSendingLoader.load(viewModelScope) { sendVerificationEmail(SendVerificationEmail.Request(token)) }
    }

    companion object {
        const val MAX_ACCOUNT_LOAD_ATTEMPTS = 30
    }
}
