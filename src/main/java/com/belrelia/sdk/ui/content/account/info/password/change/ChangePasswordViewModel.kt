package com.belrelia.sdk.ui.content.account.info.password.change

import com.belrelia.sdk.repositories.user.UserRepository
import com.belrelia.sdk.repositories.user.auth.AuthRepository
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.account.info.password.create.CreatePasswordViewModel
import com.belrelia.sdk.ui.content.auth.base.PasswordRequirement
import com.belrelia.sdk.usecases.base.UseCase

/**
 * A new password for the signed-in account: the current one is checked by signing in with it,
 * then the account service's change-password call sets the new one.
 */
class ChangePasswordViewModel(
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
) : BaseViewModel() {
    private val inputForm = InputForm()
    val currentPassword: InputForm.FormItem<String> = inputForm.register("").require { it.isNotEmpty() }
    val newPassword: InputForm.FormItem<String> = inputForm.register("").require {
        CreatePasswordViewModel.passedRequirements(it, it).containsAll(PasswordRequirement.values().toList())
    }
    val dataReady: AppLiveData<Boolean> = inputForm.ready

    /** The change's outcome: no error once the new password is set. */
    val changeState = LoadableLiveData<UseCase.Result<Unit>>(null)

    fun save() {
        val current = currentPassword.value
        val new = newPassword.value
        changeState.load(scope) {
            val profile = userRepository.getProfile()
            val token = profile?.token ?: return@load UseCase.Result(error = UseCase.Error(null))
            authRepository.signIn(profile.email, current).executeAsync().error?.let {
                return@load UseCase.Result(error = UseCase.Error(it))
            }
            val response = userRepository.changePassword(new, token).executeAsync()
            UseCase.Result(response.data, response.error?.let { UseCase.Error(it) })
        }
    }
}
