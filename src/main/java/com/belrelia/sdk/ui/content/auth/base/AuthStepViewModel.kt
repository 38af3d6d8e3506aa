package com.belrelia.sdk.ui.content.auth.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The view model of a sign-in step: it hands each [AuthFlow.Result] to its fragment, which goes
 * on to the next step, ends the flow or shows the error.
 */
abstract class AuthStepViewModel(val authFlow: AuthFlow) : ViewModel() {

    private val result = MutableLiveData<AuthFlow.Result?>()
    val authResult: LiveData<AuthFlow.Result?> = result

    fun processAuthResult(result: AuthFlow.Result) {
        this.result.value = result
    }

    /** Called once the fragment has acted on the result, so a new view does not act again. */
    fun authResultHandled() {
        result.value = null
    }
}
