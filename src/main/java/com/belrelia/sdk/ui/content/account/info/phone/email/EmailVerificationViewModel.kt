/*
 * Drives the email step of a phone number change: it polls whether the confirmation email has been
 * verified, resends that email up to a cap, and loads a help URL. Each status check bumps a
 * counter, and an observer on that counter in init sets the limit flag and pollingEnabled.
 * resendEmail resets the counter, and continueLoadingEmailVerificationState switches polling back
 * on before checking again.
 */
package com.belrelia.sdk.ui.content.account.info.phone.email

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.locales.GetSupportedLocales
import com.belrelia.sdk.usecases.user.profile.CheckChangePhoneNumberStatus
import com.belrelia.sdk.usecases.user.profile.SendChangePhoneNumberEmail

class EmailVerificationViewModel(
        private val phoneNumber: String,
        private val countryCode: Int,
        private val sendChangePhoneNumberEmail: SendChangePhoneNumberEmail,
        private val checkChangePhoneNumberStatus: CheckChangePhoneNumberStatus,
        getSupportedLocales: GetSupportedLocales
) : BaseViewModel() {

    /**
     * The outcome of one resend request, published through emailResendingState.
     */
    sealed class ResendEmailResult {
        data class Error(val e: Throwable?) : ResendEmailResult()
        object EmailSent : ResendEmailResult()
        object SecondEmailSent : ResendEmailResult()
        object ThirdEmailSent : ResendEmailResult()
        object MaxResendAttemptsReached : ResendEmailResult()
    }

    val emailResendingState = LoadableLiveData<ResendEmailResult?>(null)
    val emailCheckStatusState = LoadableLiveData(false)

    val maxAccountLoadAttemptsReached = AppLiveData(false)
    var pollingEnabled: Boolean = true
        private set
    private val reloadAccountAttempts = AppLiveData(0)
    /**
     * Starts at 1, so the first successful resend moves it to 2 and yields SecondEmailSent.
     */
    private var resendAttempts = 1

    var supportUrl: String = ""
        private set

    init {
        // Polling pauses after every MAX_ACCOUNT_LOAD_ATTEMPTS checks once the limit is reached
        reloadAccountAttempts.observe(this, Observer { attempts ->
            maxAccountLoadAttemptsReached.value = attempts >= MAX_ACCOUNT_LOAD_ATTEMPTS
            // With a limit of 6, attempts 0 to 5 poll and 6 stops. Attempts 7 to 11 poll again
            // once continueLoadingEmailVerificationState re-enables polling, and 12 stops again.
            // maxAccountLoadAttemptsReached stays true from 6 on.
            pollingEnabled =
                    (attempts < MAX_ACCOUNT_LOAD_ATTEMPTS || attempts % MAX_ACCOUNT_LOAD_ATTEMPTS != 0)
        })

        getSupportedLocales(GetSupportedLocales.Request(), object : UseCase.OnResult<GetSupportedLocales.Response> {
            override fun onResult(result: UseCase.Result<GetSupportedLocales.Response>) {
                // Falls back to an empty string when the response has no help URL.
                supportUrl = result.data?.legals?.helpUrl ?: ""
            }
        })
    }

    fun checkEmailStatus() {
        // Skips the call while a check is still running or while polling is paused, so repeated
        // triggers don't overlap.
        if (!emailCheckStatusState.isLoading && pollingEnabled) {
            emailCheckStatusState.load(viewModelScope) {
                checkChangePhoneNumberStatus(CheckChangePhoneNumberStatus.Request()).let {
                    // The counter grows whenever isVerified is non-null, whether true or false.
                    // The loaded value is isVerified itself, or false when the response has no
                    // data.
                    it.data?.isVerified?.also {
                        reloadAccountAttempts.postValue((reloadAccountAttempts.value ?: 0) + 1)
                    } ?: false
                }
            }
        }
    }

    fun resendEmail() {
        // Setting the counter to 0 makes the observer clear the limit flag and turn polling back
        // on.
        reloadAccountAttempts.value = 0

        emailResendingState.load(viewModelScope) {
            // After two successful resends the counter reaches 3, and later calls return
            // MaxResendAttemptsReached without sending anything.
            if (resendAttempts >= MAX_RESEND_ATTEMPTS) {
                ResendEmailResult.MaxResendAttemptsReached
            } else {
                val request = SendChangePhoneNumberEmail.Request(phoneNumber, countryCode)
                val res = sendChangePhoneNumberEmail(request)

                // A failed send leaves resendAttempts unchanged, so it does not use up an attempt.
                if (!res.success) {
                    ResendEmailResult.Error(res.error?.e)
                } else {
                    resendAttempts++

                    when (resendAttempts) {
                        1 -> ResendEmailResult.EmailSent
                        2 -> ResendEmailResult.SecondEmailSent
                        3 -> ResendEmailResult.ThirdEmailSent
                        else -> ResendEmailResult.MaxResendAttemptsReached
                    }
                }
            }
        }
    }

    fun continueLoadingEmailVerificationState() {
        // Overrides a pause set by the observer. The counter is not reset here, so polling pauses
        // again at the next multiple of 6.
        pollingEnabled = true
        checkEmailStatus()
    }

    companion object {
        private const val MAX_RESEND_ATTEMPTS = 3
        private const val MAX_ACCOUNT_LOAD_ATTEMPTS = 6
    }
}
