package com.belrelia.sdk.ui.content.auth.partner

import com.belrelia.sdk.ui.content.auth.base.AuthFlow
import com.belrelia.sdk.ui.content.auth.base.AuthStepViewModel

/**
 * The partner-account step: it only clears its requirement from the [AuthFlow].
 */
internal class PartnerSignInViewModel(authFlow: AuthFlow) : AuthStepViewModel(authFlow)
