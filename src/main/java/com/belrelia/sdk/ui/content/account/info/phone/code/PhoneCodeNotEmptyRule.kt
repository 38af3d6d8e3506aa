package com.belrelia.sdk.ui.content.account.info.phone.code

import com.belrelia.sdk.ui.base.utils.InputForm

// Validation rule for the verification code field: the code must not be empty.
internal object PhoneCodeNotEmptyRule : (InputForm) -> Function1<String, Int> {

    /**
     * The rule comes from the form passed in; this object keeps no state of its own.
     */
    override fun invoke(form: InputForm): Function1<String, Int> = form.notEmpty()
}
