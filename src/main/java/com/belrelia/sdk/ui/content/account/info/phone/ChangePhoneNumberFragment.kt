/*
 * Hosts the change-phone flow without content of its own: it shows the loadable template with the
 * toolbar and bottom bar hidden, and drives two child steps through navigation. On first display
 * it opens the e-mail step. It listens for that step's result and, on success, moves on to the
 * phone-code step. It ends on an e-mail failure or on any phone-code result by setting its own
 * result and navigating up. The view model's mode records which step was started, so a recreated
 * view does not restart the flow.
 */
package com.belrelia.sdk.ui.content.account.info.phone

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.account.info.phone.code.PhoneCodeVerificationFragment
import com.belrelia.sdk.ui.content.account.info.phone.email.EmailVerificationFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Coordinates the "change phone" flow: the user first verifies their e-mail, then the new phone
 * number is confirmed with a code. The outcome of the code step is forwarded to the caller under
 * [KEY_RESULT] with [KEY_SUCCESS] and [KEY_OTP_COOKIE].
 */
internal class ChangePhoneNumberFragment : BaseFragment<ViewBinding>() {
    private val args: ChangePhoneNumberFragmentArgs by navArgs()
    /**
     * Kept in the view model so the mode survives view recreation; the check in onViewCreated
     * depends on it.
     */
    private val model by viewModel<ChangePhoneNumberViewModel>()

    init {
        configureFragment {
            setLayout(R.layout.axs_template_simple_loadable_screen)
            setToolbarVisible(false)
            setBotBarVisible(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners are registered before the first navigation so results from either step
        // are caught. A missing KEY_VERIFIED reads as false and is treated as a failure.
        setFragmentResultListener(EmailVerificationFragment.KEY_RESULT) { _, bundle ->
            val verified = bundle.getBoolean(EmailVerificationFragment.KEY_VERIFIED)
            if (verified) {
                // Set before navigating so that, when this view is rebuilt, the mode is no longer
                // Unknown and the e-mail step is not opened again.
                model.mode = ChangePhoneNumberViewModel.Mode.PhoneNumberVerification
                getNavController().navigate(
                    ChangePhoneNumberFragmentDirections.actionAxsAccountPhoneChangeToPhone(
                        phone = args.phone,
                        countryCode = args.countryCode,
                    )
                )
            } else {
                // The failure result carries no cookie, so callers reading KEY_OTP_COOKIE get
                // null.
                setFragmentResult(KEY_RESULT, bundleOf(KEY_SUCCESS to false))
                navigateUp()
            }
        }
        setFragmentResultListener(PhoneCodeVerificationFragment.KEY_RESULT) { _, bundle ->
            val verified = bundle.getBoolean(PhoneCodeVerificationFragment.KEY_SUCCESS)
            // May be null; it is forwarded unchanged whether verification succeeded or not.
            val cookie = bundle.getString(PhoneCodeVerificationFragment.KEY_OTP_COOKIE)
            setFragmentResult(
                KEY_RESULT,
                bundleOf(KEY_SUCCESS to verified, KEY_OTP_COOKIE to cookie)
            )
            navigateUp()
        }
        // Only Unknown starts the flow; any other mode means a step was already launched.
        if (model.mode == ChangePhoneNumberViewModel.Mode.Unknown) {
            model.mode = ChangePhoneNumberViewModel.Mode.EmailVerification
            getNavController().navigate(
                ChangePhoneNumberFragmentDirections.actionAxsAccountPhoneChangeToEmail(
                    phone = args.phone,
                    countryCode = args.countryCode,
                )
            )
        }
    }

    companion object {
        const val KEY_RESULT = "com.belrelia.sdk.account.phone"
        const val KEY_SUCCESS = "com.belrelia.sdk.account.phone.changed"
        const val KEY_OTP_COOKIE = "com.belrelia.sdk.account.phone.changed.cookie"
    }
}
