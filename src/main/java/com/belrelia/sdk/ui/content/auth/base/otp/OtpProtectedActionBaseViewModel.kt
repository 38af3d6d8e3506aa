package com.belrelia.sdk.ui.content.auth.base.otp

import com.belrelia.sdk.api.models.token.AXSOtpError
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.LoadableState
import com.belrelia.sdk.usecases.base.UseCase

/**
 * A screen's operation that the server may protect with a one-time password: [state] tells its
 * fragment whether it succeeded, failed, was blocked or needs a code first; after the code the
 * operation runs again with its cookie ([retryOperationWithOtp]).
 */
abstract class OtpProtectedActionBaseViewModel : BaseViewModel() {

    /** Where the protected operation stands. */
    sealed class State {
        object Default : State()
        object OperationSucceeded : State()
        data class OperationFailed(val message: String?) : State()
        data class OtpVerificationRequired(val type: AXSOtpType) : State()
        object OperationBlocked : State()
    }

    val state = LoadableLiveData<State>(State.Default)

    /**
     * The state that an operation's result leads to: a refusal asking for a session or
     * protection code needs verification first.
     */
    fun handleProtectedOperationResult(result: UseCase.Result<*>): State {
        val error = result.error ?: return State.OperationSucceeded
        val otp = error.e as? AXSOtpError
        return when {
            otp?.otpSessionTokenRequired == true -> State.OtpVerificationRequired(AXSOtpType.Session)
            otp?.otpProtectionTokenRequired == true -> State.OtpVerificationRequired(AXSOtpType.Protection)
            else -> State.OperationFailed(error.message)
        }
    }

    /** Back to no pending state, once the fragment has acted on the last one. */
    fun consumeState() {
        state.value = LoadableState(false, State.Default)
    }

    /** The code was not verified: the operation stays undone. */
    open fun onOtpResultFailed() = consumeState()

    /** Runs the operation again with the cookie of the verified code. */
    open fun retryOperationWithOtp(otpCookie: String?) = consumeState()
}
