package com.belrelia.sdk.ui.content.auth.base

import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.api.models.user.auth.AXSAuthRequirement
import com.belrelia.sdk.api.models.user.auth.AXSSignInError
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController

/**
 * A screen of the sign-in: it acts on its view model's [AuthFlow.Result]s by finishing the flow,
 * opening the step of the next requirement, or showing the error.
 */
abstract class AuthStepFragment<Binding : ViewBinding> : BaseAuthFragment<Binding>() {

    abstract val authStepViewModel: AuthStepViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        authStepViewModel.authResult.observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            authStepViewModel.authResultHandled()
            when (result) {
                AuthFlow.Result.Completed -> finishAuthFlow()
                is AuthFlow.Result.Next -> getNavController().navigate(ActionOnlyNavDirections(stepAction(result.requirement)))
                is AuthFlow.Result.Failed -> showAuthError(result.error)
            }
        }
    }

    /**
     * A refused step; a sign-in session that the server no longer knows goes back to the entry.
     */
    open fun showAuthError(error: AXSSignInError?) {
        if (error?.unauthorized == true) navigateBackToAuthStart()
    }

    private fun stepAction(requirement: AXSAuthRequirement) = when (requirement) {
        AXSAuthRequirement.CorrectEmail -> R.id.action_axs_auth_step_correct_email
        AXSAuthRequirement.UnverifiedEmail -> R.id.action_axs_auth_step_unverified_email
        AXSAuthRequirement.Migration -> R.id.action_axs_auth_step_migration
        AXSAuthRequirement.Otp -> R.id.action_axs_auth_step_otp
    }
}
