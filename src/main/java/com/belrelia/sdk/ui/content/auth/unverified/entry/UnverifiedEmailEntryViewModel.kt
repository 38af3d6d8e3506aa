package com.belrelia.sdk.ui.content.auth.unverified.entry

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.api.models.user.auth.AXSAuthRequirement
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.LoadableState
import com.belrelia.sdk.ui.content.auth.base.AuthFlow
import com.belrelia.sdk.ui.content.auth.base.AuthStepViewModel
import com.belrelia.sdk.usecases.user.auth.GetAccountValidations

/**
 * The unverified-e-mail step's entry: it checks the account, then either clears the requirement
 * (already verified) or sends the user to the verification screen and waits for its answer.
 */
internal class UnverifiedEmailEntryViewModel(
    authFlow: AuthFlow,
    private val getAccountValidations: GetAccountValidations
) : AuthStepViewModel(authFlow) {

    /** What the entry does next. */
    interface State {
        object GoToVerification : State
        object Waiting : State
        data class VerificationPerformed(val result: RequirementResult?) : State
    }

    /** The flow's answer once the requirement is done ([requirementCompleted]). */
    data class RequirementResult(val requirementCompleted: Boolean, val result: AuthFlow.Result)

    val loader = LoadableLiveData<State>(null)

    val token: String get() = authFlow.tempToken.token
    val loginHash: String? get() = authFlow.signIn?.loginHash
    val isForDeviceRecognition: Boolean get() = authFlow.signIn?.isForDeviceRecognition == true

    init {
        loader.load(viewModelScope) {
            val validations = getAccountValidations(GetAccountValidations.Request(authFlow.tempToken))
            when {
                validations.data?.isEmailVerified == true -> verified()
                validations.data != null -> State.GoToVerification
                else -> State.VerificationPerformed(null)
            }
        }
    }

    fun waitForVerification() {
        loader.value = LoadableState(false, State.Waiting)
    }

    fun markAccountAsVerified() {
        loader.value = LoadableState(false, verified())
    }

    private fun verified() = State.VerificationPerformed(
        RequirementResult(true, authFlow.removeRequirement(AXSAuthRequirement.UnverifiedEmail))
    )
}
