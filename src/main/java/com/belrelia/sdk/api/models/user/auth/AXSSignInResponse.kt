package com.belrelia.sdk.api.models.user.auth

import com.belrelia.sdk.models.AXSAccountPhoneNumber
import com.belrelia.sdk.models.AXSUserProfile

/**
 * What a sign-in answers: the user and, once nothing is left to do, their access token; while
 * [requirements] remain, a [tempToken] for the calls that clear them ([phone] for the one-time
 * password, with the [mfaToken] to submit it with and the
 * [codeResendsCount] left after the code that the sign-in sent).
 */
data class AXSSignInResponse(
    val accessToken: String? = null,
    val tempToken: String? = null,
    val loginHash: String? = null,
    val user: AXSUserProfile? = null,
    val requirements: List<AXSAuthRequirement> = emptyList(),
    val isForDeviceRecognition: Boolean = false,
    val phone: AXSAccountPhoneNumber? = null,
    val mfaToken: String? = null,
    val codeResendsCount: Int = 0
)

/**
 * A step that the account asks for before its sign-in completes.
 */
enum class AXSAuthRequirement { CorrectEmail, UnverifiedEmail, Migration, Otp }

/**
 * The temporary token of a sign-in that still has requirements.
 */
data class AXSTempToken(val token: String)

/**
 * Where the account stands: e-mail verified, Flash account migrated.
 */
data class AXSAccountValidations(val isEmailVerified: Boolean = false, val isMigrated: Boolean = false)

/**
 * Whether the reset-password e-mail went out.
 */
data class AXSResetPasswordResponse(val success: Boolean = false)

/**
 * A one-time password was sent: how many resends are left.
 */
data class AXSRequestVerificationCodeResponse(val codeResendsCount: Int = 0)

/**
 * A one-time password was accepted: the access token that the sign-in waited for.
 */
data class AXSVerificationCodeResponse(val accessToken: String? = null)
