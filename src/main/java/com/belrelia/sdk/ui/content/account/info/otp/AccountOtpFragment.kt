package com.belrelia.sdk.ui.content.account.info.otp

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.belrelia.sdk.models.AXSOtpMode
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.repositories.user.UserRepository
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.content.account.info.leaveWithResult
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseFragment.Companion.KEY_OTP_COOKIE
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseFragment.Companion.KEY_OTP_RESULT
import com.belrelia.sdk.ui.content.auth.otp.verification.PhoneNumberOptions
import com.belrelia.sdk.ui.content.auth.otp.verification.VerificationCodeViewModel
import com.belrelia.sdk.ui.content.auth.otp.verification.bindCodeStep
import com.belrelia.sdk.ui.databinding.AxsAuthVerificationCodeFragmentBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The verification-code step of My Account: the code that the server sent to the account's phone
 * for a protected operation (argument "type", an [AXSOtpType]) gives the cookie that the operation
 * is retried with, returned under [KEY_OTP_RESULT]; leaving returns no cookie.
 */
class AccountOtpFragment : BaseFragment<AxsAuthVerificationCodeFragmentBinding>() {
    private val userRepository: UserRepository by inject()
    private val model: VerificationCodeViewModel by viewModel {
        val phone = userRepository.getProfile()?.phone
        parametersOf(
            requireArguments().getSerializable("type") as AXSOtpType, null, AXSOtpMode.Sms,
            PhoneNumberOptions(CODE_RESENDS, null, phone?.id.orEmpty(), phone?.countryCode ?: 0, phone?.number.orEmpty(), null)
        )
    }

    init {
        configureFragment { setLayout(R.layout.axs_auth_verification_code_fragment) }
    }

    override fun bind(view: View) = AxsAuthVerificationCodeFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCodeStep(binding, model) { leaveWithResult(KEY_OTP_RESULT, bundleOf(KEY_OTP_COOKIE to it.otpCookie)) }
    }

    override fun onResume() {
        super.onResume()
        model.updateCanResend()
    }

    override fun onBackPressed() = leaveWithResult(KEY_OTP_RESULT, bundleOf())

    override fun onHomePressed() = onBackPressed()

    companion object {
        /** The resends that the server allows after the code it sent when it asked for one. */
        private const val CODE_RESENDS = 3
    }
}
