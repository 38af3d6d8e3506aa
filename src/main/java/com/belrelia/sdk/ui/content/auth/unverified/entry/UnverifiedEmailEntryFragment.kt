/*
 * Runs the entry step of an unverified-email auth flow. It observes the view model's loader,
 * switching between a progress view and an error group, and acts on the loaded state.
 * GoToVerification navigates to the unverified-account screen with the model's token, login hash
 * and device flag. VerificationPerformed passes a completed result to the model. That screen's
 * fragment result then either marks the account verified or returns the user to the auth start.
 */
package com.belrelia.sdk.ui.content.auth.unverified.entry

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.content.auth.base.AuthStepFragment
import com.belrelia.sdk.ui.content.auth.unverified.UnverifiedEmailFragment
import com.belrelia.sdk.ui.databinding.AxsAuthTemplateEntryFragmentBinding
import org.koin.androidx.viewmodel.ext.android.stateViewModel

internal class UnverifiedEmailEntryFragment :
    AuthStepFragment<AxsAuthTemplateEntryFragmentBinding>() {

    private val model: UnverifiedEmailEntryViewModel by stateViewModel()

    init {
        // Default fragment configuration
        configureFragment { }
    }

    /**
     * Hands the base class the same instance held in model, so both share one state.
     */
    override val authStepViewModel: UnverifiedEmailEntryViewModel
        get() = model

    override fun bind(view: View): AxsAuthTemplateEntryFragmentBinding =
        AxsAuthTemplateEntryFragmentBinding.bind(view)

    /**
     * Returning true marks back as consumed. Home delegates here, so both leave the flow the same
     * way.
     */
    override fun onBackPressed(): Boolean {
        navigateBackToAuthStart()
        return true
    }

    override fun onHomePressed(): Boolean = onBackPressed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.loader.observe(viewLifecycleOwner) {
            // The two views are shown exclusively. While loading, the progress is visible and the
            // error group is invisible, keeping its layout space.
            binding.axsAuthEntryLoader.axsLoadableScreenErrorGroup.makeVisibleOrInvisible(!it.isLoading)
            binding.axsAuthEntryLoader.axsLoadableScreenProgress.makeVisibleOrInvisible(it.isLoading)

            when (val data = it.data) {
                UnverifiedEmailEntryViewModel.State.GoToVerification -> {
                    model.waitForVerification()
                    navController.navigate(
                        UnverifiedEmailEntryFragmentDirections.actionAuthUnverifiedEntryToUnverifiedAccount(
                            token = model.token,
                            loginHash = model.loginHash,
                            isForDeviceVerification = model.isForDeviceRecognition
                        )
                    )
                }

                is UnverifiedEmailEntryViewModel.State.VerificationPerformed -> {
                    // A null result or an unfinished requirement is ignored, leaving the screen as
                    // it is.
                    if (data.result?.requirementCompleted == true) {
                        model.processAuthResult(data.result.result)
                    }
                }
            }
        }

        // A missing flag reads as false, so the user is sent back to the auth start.
        setFragmentResultListener(UnverifiedEmailFragment.KEY_RESULT) { _, bundle ->
            if (bundle.getBoolean(UnverifiedEmailFragment.KEY_IS_VERIFIED)) {
                model.markAccountAsVerified()
            } else {
                navigateBackToAuthStart()
            }
        }
    }

}
