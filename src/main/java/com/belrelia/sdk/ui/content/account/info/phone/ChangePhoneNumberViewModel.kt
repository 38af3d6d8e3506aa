package com.belrelia.sdk.ui.content.account.info.phone

import androidx.lifecycle.ViewModel

/** Which step of the phone change [ChangePhoneNumberFragment] has opened. */
class ChangePhoneNumberViewModel : ViewModel() {
    enum class Mode { Unknown, EmailVerification, PhoneNumberVerification }

    var mode = Mode.Unknown
}
