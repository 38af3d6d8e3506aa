/*
 * Holds the create-password form. Each set of newPassword or repeatPassword reruns check, which
 * recomputes the passed requirements and the form's readiness. save sends the new password with
 * the profile's token and publishes Success or Error through createState. The companion's
 * passedRequirements is also used by ChangePasswordViewModel's requirement.
 */
package com.belrelia.sdk.ui.content.account.info.password.create

import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.UserRepository
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.PasswordRequirement

/**
 * A password for the signed-in account that has only Facebook: the new password and its repeat,
 * the requirements they meet, and the save.
 */
class CreatePasswordViewModel(private val repository: UserRepository) : BaseViewModel() {

    sealed class Result {
        object Success : Result()
        data class Error(val e: Throwable?) : Result()
    }

    /**
     * The `!!` throws NullPointerException when the model is created with no stored profile.
     */
    val user: AXSUserProfile = repository.getProfile()!!

    var newPassword = ""
        set(value) { field = value; check() }
    var repeatPassword = ""
        set(value) { field = value; check() }

    val passedRequirements = AppLiveData<Set<PasswordRequirement>>(emptySet())
    val isFormReady = AppLiveData(false)
    val createState = LoadableLiveData<Result>(null)

    private fun check() {
        val passed = passedRequirements(newPassword, repeatPassword)
        passedRequirements.value = passed
        // Ready only when every PasswordRequirement is in the set. For example, "Abcdefg1" with
        // the same repeat passes all of them, while "abcdefg1" misses Uppercase.
        isFormReady.value = passed.size == PasswordRequirement.values().size
    }

    fun save() = createState.load(scope) {
        // A missing token gives Error(null) without sending a request.
        val token = user.token ?: return@load Result.Error(null)
        val response = repository.setNewPassword(user.id, newPassword, token).executeAsync()
        response.error?.let { Result.Error(it) } ?: Result.Success
    }

    companion object {
        /**
         * Length passes at 8 characters or more. Match also needs a non-empty password, so two
         * empty fields never count as matching.
         */
        const val MIN_LENGTH = 8

        /** The requirements that [password] and its [repeat] meet. */
        fun passedRequirements(password: String, repeat: String) = setOfNotNull(
            PasswordRequirement.Uppercase.takeIf { password.any(Char::isUpperCase) },
            PasswordRequirement.Lowercase.takeIf { password.any(Char::isLowerCase) },
            PasswordRequirement.Number.takeIf { password.any(Char::isDigit) },
            PasswordRequirement.Length.takeIf { password.length >= MIN_LENGTH },
            PasswordRequirement.Match.takeIf { password.isNotEmpty() && password == repeat },
        )
    }
}
