/*
 * Shows the partner sign-in step of the auth flow. Its button, the home action and back all go
 * through onBackPressed. That method drops the CorrectEmail requirement from the shared auth flow,
 * then ends the flow. The layout is set in init through configureFragment.
 */
package com.belrelia.sdk.ui.content.auth.partner

import android.os.Bundle
import android.view.View
import com.belrelia.sdk.api.models.user.auth.AXSAuthRequirement
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.auth.base.AuthStepFragment
import com.belrelia.sdk.ui.databinding.AxsAuthPartnerSignInFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class PartnerSignInFragment : AuthStepFragment<AxsAuthPartnerSignInFragmentBinding>() {
    override fun bind(view: View) = AxsAuthPartnerSignInFragmentBinding.bind(view)

    private val model by viewModel<PartnerSignInViewModel>()

    override val authStepViewModel: PartnerSignInViewModel
        get() = model

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button does not move the flow forward; it takes the same path as back.
        binding.axsPartnerSignInBtn.setOnClickListener { onBackPressed() }
    }

    override fun onHomePressed() = onBackPressed()

    override fun onBackPressed(): Boolean {
        // Runs before finishAuthFlow, so the flow ends with CorrectEmail no longer among its
        // requirements.
        model.authFlow.removeRequirement(AXSAuthRequirement.CorrectEmail)

        return finishAuthFlow().so(true)
    }

    init {
        configureFragment { layoutId = R.layout.axs_auth_partner_sign_in_fragment }
    }
}
