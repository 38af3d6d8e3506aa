/*
 * Koin definitions for sign-in. They provide a shared AuthApi and the AuthRepository over it, and
 * one AuthMediator reachable under its own type and as SignInTracker and SignOutTracker. Sign-in
 * use cases are created fresh per request, and a single AuthManager is built from eleven resolved
 * dependencies. Singles resolve lazily, so the API client and AuthManager are created on first
 * use, after AXSSDK.init has set the API delegate.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.managers.user.auth.AuthManager
import com.belrelia.sdk.managers.user.auth.AuthMediator
import com.belrelia.sdk.models.common.SignInTracker
import com.belrelia.sdk.models.common.SignOutTracker
import com.belrelia.sdk.repositories.impl.user.auth.AuthApi
import com.belrelia.sdk.repositories.impl.user.auth.AuthApiRepository
import com.belrelia.sdk.repositories.user.auth.AuthRepository
import com.belrelia.sdk.usecases.user.auth.CompleteSignIn
import com.belrelia.sdk.usecases.user.auth.GetAccountValidations
import com.belrelia.sdk.usecases.user.auth.SendMigrateEmail
import com.belrelia.sdk.usecases.user.auth.SendResetPasswordEmail
import com.belrelia.sdk.usecases.user.auth.SendVerificationEmail
import com.belrelia.sdk.usecases.user.auth.SignIn
import com.belrelia.sdk.usecases.user.auth.SignOut
import com.belrelia.sdk.usecases.user.auth.SignUp
import com.belrelia.sdk.usecases.user.auth.otp.RequestOtp
import com.belrelia.sdk.usecases.user.auth.otp.SubmitVerificationCode
import com.belrelia.sdk.usecases.user.auth.social.SignInWithApple
import com.belrelia.sdk.usecases.user.auth.social.SignInWithBlizzard
import com.belrelia.sdk.usecases.user.auth.social.SignInWithFacebook
import com.belrelia.sdk.usecases.user.auth.social.plusid.CheckPlusIdStatus
import com.belrelia.sdk.usecases.user.auth.social.plusid.FillPlusIdDetails
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Sign-in: the sign-in service's repository, its use cases, and the [AuthManager] whose callbacks
 * hear of every sign-in and sign-out through the [AuthMediator].
 */
val authModule = module {
    single { buildApi(::AuthApi) }
    single<AuthRepository> { AuthApiRepository(get()) }
    // binds registers this one instance under both tracker interfaces as well, so code asking for
    // either tracker and code asking for AuthMediator share one object; separate definitions would
    // split them.
    single { AuthMediator() } binds arrayOf(SignInTracker::class, SignOutTracker::class)
    factory { CompleteSignIn(get(), get()) }
    factory { SignIn(get(), get()) }
    factory { SignUp(get(), get()) }
    factory { SignInWithFacebook(get(), get()) }
    factory { SignInWithApple(get(), get()) }
    factory { SignInWithBlizzard(get(), get()) }
    factory { SignOut(get(), get()) }
    factory { SendResetPasswordEmail(get()) }
    factory { SendMigrateEmail(get()) }
    factory { SendVerificationEmail(get()) }
    factory { GetAccountValidations(get()) }
    factory { CheckPlusIdStatus(get()) }
    factory { FillPlusIdDetails(get()) }
    factory { RequestOtp(get(), get()) }
    factory { SubmitVerificationCode(get(), get()) }
    // Each get() is resolved by the constructor parameter's type, so changing AuthManager's
    // parameters needs matching definitions in some loaded module, or resolution fails at first
    // use.
    single { AuthManager(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
