package com.belrelia.sdk.ui.content.auth.verify

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.api.models.user.auth.AXSAuthRequirement
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.AuthFlow
import com.belrelia.sdk.ui.content.auth.base.AuthStepViewModel
import com.belrelia.sdk.usecases.user.auth.GetAccountValidations
import com.belrelia.sdk.usecases.user.auth.SendMigrateEmail

/**
 * The migration step: sends the e-mail that moves the Flash Seats account and, on each reload,
 * clears the requirement once the account is migrated ([loader] holds the flow's answer then).
 */
internal class VerifyAccountViewModel(
    authFlow: AuthFlow,
    private val getAccountValidations: GetAccountValidations,
    private val sendMigrateEmail: SendMigrateEmail
) : AuthStepViewModel(authFlow) {

    val loader = LoadableLiveData<AuthFlow.Result>(null)
    val emailSendingState = LoadableLiveData<Boolean>(null)

    fun reloadAccount() {
        loader.load(viewModelScope) {
            val validations = getAccountValidations(GetAccountValidations.Request(authFlow.tempToken))
            if (validations.data?.isMigrated == true) authFlow.removeRequirement(AXSAuthRequirement.Migration) else null
        }
    }

    fun sendEmail() {
        emailSendingState.load(viewModelScope) {
            sendMigrateEmail(SendMigrateEmail.Request(authFlow.email.orEmpty(), authFlow.tempToken)).success
        }
    }
}
