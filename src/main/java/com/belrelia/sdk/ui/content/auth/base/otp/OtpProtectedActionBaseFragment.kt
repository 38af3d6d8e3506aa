package com.belrelia.sdk.ui.content.auth.base.otp

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseViewModel.State

/**
 * The fragment of an [OtpProtectedActionBaseViewModel]: [applyOperationState] calls the hook of
 * each state, and the cookie that the code screen returns under [KEY_OTP_RESULT] reaches
 * [onOtpCookieReceived]. Each hook consumes the state, so a new view does not act on it again.
 */
abstract class OtpProtectedActionBaseFragment<Binding : ViewBinding, VM : OtpProtectedActionBaseViewModel> :
    BaseFragment<Binding>() {

    companion object {
        const val KEY_OTP_RESULT = "com.belrelia.sdk.auth.otp.protected_action"
        /** The verified code's cookie; absent when the code was not verified. */
        const val KEY_OTP_COOKIE = "$KEY_OTP_RESULT.cookie"
    }

    abstract val model: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentResultListener(KEY_OTP_RESULT) { _, bundle -> onOtpCookieReceived(bundle.getString(KEY_OTP_COOKIE)) }
    }

    fun applyOperationState(state: State?) {
        when (state) {
            State.OperationSucceeded -> onOperationSucceeded()
            is State.OperationFailed -> onOperationFailed(state.message)
            is State.OtpVerificationRequired -> goToOtp(state.type)
            State.OperationBlocked -> onOperationBlocked()
            State.Default, null -> Unit
        }
    }

    open fun onOperationSucceeded() = model.consumeState()

    open fun onOperationFailed(error: String?) = model.consumeState()

    open fun onOperationBlocked() = model.consumeState()

    /** Opens the code screen for [type]; subclasses navigate to it. */
    open fun goToOtp(type: AXSOtpType) {
        activity?.hideKeyboard()
        model.consumeState()
    }

    /** A verified code's cookie retries the operation; null means no code was verified. */
    open fun onOtpCookieReceived(otpCookie: String?) {
        if (otpCookie != null) retryOperationWithOtp(otpCookie)
    }

    open fun retryOperationWithOtp(otpCookie: String?) = model.consumeState()
}
