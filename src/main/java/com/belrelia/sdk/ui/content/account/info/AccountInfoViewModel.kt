/*
 * Backs an account-info screen. It loads the current profile into observable data, binds zip code
 * and phone fields to an input form, and runs profile saves, phone-change emails and Facebook
 * connect or disconnect through use cases. A changed phone number goes to the change-email path,
 * and any other save sends only the location. When a protected operation needs a one-time
 * password, otpPurpose records which action it was, so retryOperationWithOtp can repeat it and
 * onOtpResultFailed can undo the Facebook Processing state.
 */
package com.belrelia.sdk.ui.content.account.info

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.api.models.user.AXSSendChangePhoneNumberEmailError
import com.belrelia.sdk.api.models.user.ProfileUpdateInfo
import com.belrelia.sdk.models.AXSAccountPhoneNumber
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.BG
import com.belrelia.sdk.ui.base.utils.IO
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.UI
import com.belrelia.sdk.ui.base.utils.observeLoaded
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseViewModel
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.profile.ReloadUserProfile
import com.belrelia.sdk.usecases.user.profile.SaveUserProfile
import com.belrelia.sdk.usecases.user.profile.SendChangePhoneNumberEmail
import com.belrelia.sdk.usecases.user.social.facebook.ConnectFacebook
import com.belrelia.sdk.usecases.user.social.facebook.DisconnectFacebook
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountInfoViewModel(
    private val getCurrentUserProfile: GetCurrentUserProfile,
    private val reloadUserProfile: ReloadUserProfile,
    private val saveUserProfile: SaveUserProfile,
    private val sendChangePhoneNumberEmail: SendChangePhoneNumberEmail,
    private val connectFacebook: ConnectFacebook,
    private val disconnectFacebook: DisconnectFacebook
) : OtpProtectedActionBaseViewModel() {
    /**
     * Processing is shown from the start of a Facebook change until its outcome or an OTP failure
     * sets Connected or Disconnected again.
     */
    enum class FBState {
        Connected, Disconnected, Processing
    }

    sealed class Notification {
        object SamePhoneNumber : Notification()
        data class PhoneNumberEmailError(val e: Throwable?) : Notification()
        object PhoneNumberUpdated : Notification()
    }

    /**
     * Records which protected action to repeat after OTP verification, keeping the Facebook user
     * id needed for a connect retry.
     */
    sealed class OtpPurpose {
        object UpdateProfile : OtpPurpose()
        data class ConnectFacebook(val userId: String) : OtpPurpose()
        object DisconnectFacebook : OtpPurpose()
    }

    /**
     * A null value makes retryOperationWithOtp and onOtpResultFailed do nothing.
     */
    var otpPurpose: OtpPurpose? = null

    val fbState = AppLiveData<FBState>(FBState.Disconnected)
    val userAccount: AppLiveData<AXSUserProfile>
    val notification = AppLiveData<Notification?>(null)
    /**
     * Posted after a change-phone email is sent; only the event matters, since the payload is
     * always Unit.
     */
    val phoneVerificationRequired = AppLiveData(Unit)
    val inputForm: InputForm
    val zipCode: InputForm.FormItem<String>
    val phoneNumber: InputForm.FormItem<String>
    val phoneNumberCode: InputForm.FormItem<Int?>

    init {
        // The profile is read synchronously and may be null, in which case the form fields start
        // as "" or null.
        userAccount = AppLiveData(getCurrentUserProfile.invoke(GetCurrentUserProfile.Request()).data?.profile)
        inputForm = InputForm()
        zipCode = inputForm.register(userAccount.value?.location?.postalCode ?: "")
        phoneNumber = inputForm.register(userAccount.value?.phone?.number ?: "")
        phoneNumberCode = inputForm.register(userAccount.value?.phone?.countryCode)
        // Keeps fbState in step with every profile value set or posted here.
        userAccount.observe(this) {
            if (null != it) updateFbState(it)
        }

        // The form is committed only when an operation reports OperationSucceeded; every other
        // state leaves it unchanged.
        state.observeLoaded(this) {
            when (it) {
                is State.OperationSucceeded -> {
                    inputForm.save()
                }
                else -> {

                }
            }
        }
    }

    /**
     * False when there is no profile or isNative is false.
     */
    fun getFbDisconnectAvailable(): Boolean {
        return userAccount.value?.isNative ?: false
    }

    fun setPhoneNumber(number: String) {
        // Drops the leading country code digits. For example, code 1 and "15551234" give
        // "5551234".
        phoneNumber.value = number.removePrefix(phoneNumberCode.value?.toString() ?: "")
    }

    /**
     * Connected needs both a non-null id and isActive; a missing facebookInfo gives Disconnected.
     */
    private fun updateFbState(user: AXSUserProfile) {
        fbState.value = user.facebookInfo.let {
            if (it?.id != null && it.isActive) {
                FBState.Connected
            } else {
                FBState.Disconnected
            }
        }
    }

    fun connectFacebook(userId: String) {
        changeFacebookStatus(OtpPurpose.ConnectFacebook(userId)) {
            connectFacebook.invoke(ConnectFacebook.Request(userId))
        }
    }

    fun disconnectFacebook() {
        changeFacebookStatus(OtpPurpose.DisconnectFacebook) {
            disconnectFacebook.invoke(DisconnectFacebook.Request())
        }
    }

    private fun changeFacebookStatus(otpPurpose: OtpPurpose,
                                     call: suspend () -> UseCase.Result<SaveUserProfile.Response>) {
        // The state stays Processing until a returned profile re-runs updateFbState, a failure
        // without one restores it, or onOtpResultFailed restores it.
        fbState.value = FBState.Processing
        // The returned profile is posted before the result is handled, so the userAccount observer
        // can update fbState from it.
        scope.launch(BG) {
            val result = call()
            result.data?.profile?.let {
                userAccount.postValue(it)
            }
            val operationState = handleProtectedOperationResult(result)
            if (operationState is State.OtpVerificationRequired) {
                this@AccountInfoViewModel.otpPurpose = otpPurpose
            } else if (result.data?.profile == null) {
                // Runs on UI because updateFbState sets fbState.value directly; it restores the
                // state from the profile already held.
                withContext(UI) { userAccount.value?.let { updateFbState(it) } }
            }
            state.postValue(operationState)
        }
    }

    /**
     * Each read runs validation again, so reading this property is not free of effects on the
     * form.
     */
    val isInputValid: Boolean
        get() {
            inputForm.validate()
            return inputForm.isValid
        }

    fun save(otpCookie: String? = null) {
        // Both flags are false when the profile has no phone. For example, stored number "5551234"
        // and field "5559999" take the change-email branch.
        val phoneNumberChanged = userAccount.value?.phone?.let { it.number != phoneNumber.value } ?: false
        val countryCodeChanged = userAccount.value?.phone?.let { it.countryCode != phoneNumberCode.value } ?: false
        if (!phoneNumberChanged && !countryCodeChanged) {
            // Without a current profile there is nothing to save.
            val user = getCurrentUserProfile.invoke(GetCurrentUserProfile.Request()).data?.profile ?: return
            // Gives null when the zip code needs no update, which leads to a reload instead of a
            // save. For example, stored "12345" with field "" sends "", but stored null with field
            // "" sends nothing.
            val location = (user.location ?: AXSUserProfile.Location(null, null, null))
                .run {
                    // A blank zip code is only sent when it clears an existing one
                    val newPostalCode = if (zipCode.value != user.location?.postalCode) {
                        zipCode.value.takeIf { it.isNotBlank() || !user.location?.postalCode.isNullOrBlank() }
                    } else {
                        null
                    }
                    newPostalCode?.let { copy(postalCode = it) }
                }
            val updateInfo = location?.let { ProfileUpdateInfo(location = it) }
            if (null != updateInfo) {
                state.load(scope = scope) {
                    val result = saveUserProfile.invoke(
                        SaveUserProfile.Request(
                            profileInfo = updateInfo,
                            accessToken = user.token,
                            otpCookie = otpCookie
                        )
                    )
                    result.data?.profile?.let {
                        userAccount.postValue(it)
                    }
                    // Set before the result is handled so that an OTP request will retry save with
                    // its cookie.
                    otpPurpose = OtpPurpose.UpdateProfile
                    handleProtectedOperationResult(result)
                }
            } else {
                // A reload still runs even when there is nothing to save.
                viewModelScope.launch(IO) {
                    reloadUserProfile.invoke(ReloadUserProfile.Request())
                }
            }
        } else {
            // A missing country code is sent as 0.
            sendChangePhoneNumberEmail(
                phone = phoneNumber.value,
                countryCode = phoneNumberCode.value ?: 0)
        }
    }

    fun notify(notification: Notification) {
        this.notification.postValue(notification)
    }

    fun clearNotification() {
        notification.postValue(null)
    }

    /**
     * For UpdateProfile or null there is no state to restore.
     */
    override fun onOtpResultFailed() {
        when (otpPurpose) {
            OtpPurpose.DisconnectFacebook, is OtpPurpose.ConnectFacebook -> {
                userAccount.value?.let { updateFbState(it) }
            }
            else -> {}
        }
    }

    /**
     * Facebook retries ignore otpCookie and simply start the same call again.
     */
    override fun retryOperationWithOtp(otpCookie: String?) {
        when (val purpose = otpPurpose) {
            is OtpPurpose.ConnectFacebook -> connectFacebook(purpose.userId)
            OtpPurpose.DisconnectFacebook -> disconnectFacebook()
            OtpPurpose.UpdateProfile -> save(otpCookie)
            else -> {}
        }
    }

    fun savePhoneNumberIntoProfile() {
        // Copies the form's code and number into the local profile and sets value directly, so it
        // must be called on the main thread.
        userAccount.value = userAccount.value?.copy(
            phone = AXSAccountPhoneNumber(
                "",
                phoneNumberCode.value!!,
                phoneNumber.value
            )
        )
        inputForm.save()
    }

    private fun sendChangePhoneNumberEmail(phone: String, countryCode: Int) {
        state.load(scope = viewModelScope) {
            val result = sendChangePhoneNumberEmail.invoke(
                SendChangePhoneNumberEmail.Request(
                    phoneNumber = phone,
                    countryCode = countryCode
                )
            )
            if (result.success) {
                phoneVerificationRequired.postValue(Unit)
            } else {
                // A duplicate number resets the field and notifies SamePhoneNumber on UI; any
                // other failure, including a null error, posts PhoneNumberEmailError.
                if (result.error?.e is AXSSendChangePhoneNumberEmailError &&
                    (result.error?.e as AXSSendChangePhoneNumberEmailError).duplicateNumber) {
                    withContext(UI) {
                        phoneNumber.reset()
                        notify(Notification.SamePhoneNumber)
                    }
                } else {
                    notify(Notification.PhoneNumberEmailError(result.error?.e))
                }
            }
            // The load always ends in State.Default, whatever the outcome, so success is reported
            // only through phoneVerificationRequired.
            State.Default
        }
    }
}
