package com.belrelia.sdk.ui.content.auth.base.otp

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.auth.otp.verification.PhoneNumberOptions
import com.belrelia.sdk.ui.content.auth.otp.verification.VerificationCodeViewModel
import com.belrelia.sdk.ui.content.auth.otp.verification.bindCode
import com.belrelia.sdk.ui.content.auth.otp.verification.showBanner
import com.belrelia.sdk.ui.databinding.AxsAuthVerificationCodeFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The one-time password that a protected operation asks for (argument `type`), on the sign-in's
 * code screen: the signed-in user's code goes to the server, and its answer is handed back under
 * [OtpProtectedActionBaseFragment.KEY_OTP_RESULT] as the cookie the operation then carries;
 * leaving without a verified code hands back the result without it.
 */
class OtpProtectedActionCodeFragment : BaseFragment<AxsAuthVerificationCodeFragmentBinding>() {

    private val getCurrentUserProfile: GetCurrentUserProfile by inject()

    private val model: VerificationCodeViewModel by viewModel {
        @Suppress("DEPRECATION") val type = requireArguments().getSerializable("type") as AXSOtpType
        val phone = getCurrentUserProfile(GetCurrentUserProfile.Request()).data?.profile?.phone
        parametersOf(type, null, AXSOtpMode.Sms,
            PhoneNumberOptions(1, null, phone?.id.orEmpty(), phone?.countryCode ?: 0, phone?.number.orEmpty(), null))
    }

    private var verified = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bindCode(this, model) { result ->
            val cookie = result.data?.verification?.accessToken
            if (cookie != null) {
                verified = true
                setFragmentResult(OtpProtectedActionBaseFragment.KEY_OTP_RESULT, bundleOf(OtpProtectedActionBaseFragment.KEY_OTP_COOKIE to cookie))
                getNavController().navigateUp()
            } else {
                binding.showBanner(AXSBanner.Type.Error, result.error?.message ?: getString(R.string.axs_verification_code_error))
            }
        }
    }

    /** Leaving without a verified code hands back the result without the cookie. */
    override fun onDestroy() {
        if (isRemoving && !verified) setFragmentResult(OtpProtectedActionBaseFragment.KEY_OTP_RESULT, bundleOf())
        super.onDestroy()
    }
}
