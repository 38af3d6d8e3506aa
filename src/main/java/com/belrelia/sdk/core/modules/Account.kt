/*
 * Koin definitions for the user's account: one shared UserApi built through buildApi with a
 * default Gson, the UserRepository bound over it, and account use cases made fresh on each
 * request.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.repositories.impl.user.UserApi
import com.belrelia.sdk.repositories.impl.user.UserApiRepository
import com.belrelia.sdk.repositories.user.UserRepository
import com.belrelia.sdk.usecases.user.profile.CheckChangePhoneNumberStatus
import com.belrelia.sdk.usecases.user.profile.ReloadUserProfile
import com.belrelia.sdk.usecases.user.profile.SaveUserProfile
import com.belrelia.sdk.usecases.user.profile.SendChangePhoneNumberEmail
import com.belrelia.sdk.usecases.user.social.facebook.ConnectFacebook
import com.belrelia.sdk.usecases.user.social.facebook.DisconnectFacebook
import org.koin.dsl.module

/** The user's account: the account service's repository and the account details' use cases. */
val accountModule = module {
    // buildApi reads AXSSDK.apiDelegate when this single is first resolved, so resolution must
    // come after AXSSDK.init has set it.
    single { buildApi(::UserApi) }
    single<UserRepository> { UserApiRepository(get(), get()) }
    factory { ReloadUserProfile(get()) }
    factory { SaveUserProfile(get()) }
    factory { SendChangePhoneNumberEmail(get()) }
    factory { CheckChangePhoneNumberStatus(get()) }
    factory { ConnectFacebook(get(), get()) }
    factory { DisconnectFacebook(get(), get()) }
}
