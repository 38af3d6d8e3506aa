/*
 * Account settings screen where the user views and edits their profile (name, email, phone number,
 * zip code), links or unlinks Facebook, changes password, signs out or deletes the account.
 * Everything is wired in onViewCreated: clicks call into the fragment-scoped AccountInfoViewModel,
 * and LiveData observers on that model redraw the form, the buttons and the banner. Operations
 * that need an OTP go through the base class hooks overridden here (goToOtp, onOtpCookieReceived,
 * retryOperationWithOtp), and the model retries with the cookie it gets back. Results from the
 * email-verification and phone-change screens arrive through fragment result listeners. The
 * activity-shared auth and app view models carry the pending Facebook disconnect flag and the
 * sign-out work.
 */
package com.belrelia.sdk.ui.content.account.info

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.AxsMyAccountDirections
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.enableLayoutTransition
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setText
import com.belrelia.sdk.ui.base.utils.ext.toast
import com.belrelia.sdk.ui.content.account.AXSAccountNotification
import com.belrelia.sdk.ui.content.account.info.AccountInfoViewModel.FBState
import com.belrelia.sdk.ui.content.account.info.AccountInfoViewModel.Notification
import com.belrelia.sdk.ui.content.account.info.phone.ChangePhoneNumberFragment
import com.belrelia.sdk.ui.content.auth.SharedAuthViewModel
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseFragment
import com.belrelia.sdk.ui.content.auth.unverified.UnverifiedEmailFragment
import com.belrelia.sdk.ui.data.signin.facebook.FacebookLoginManager
import com.belrelia.sdk.ui.databinding.AxsAccountInfoFragmentBinding
import com.belrelia.sdk.ui.databinding.AxsAccountInfoNameIncludeBinding
import com.belrelia.sdk.ui.template.AXSBanner

import java.text.SimpleDateFormat
import java.util.TimeZone

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountInfoFragment : OtpProtectedActionBaseFragment<AxsAccountInfoFragmentBinding, AccountInfoViewModel>() {
    override val model: AccountInfoViewModel by viewModel()
    /**
     * Shared with other screens through Koin's sharedViewModel; used here only to cancel all app
     * work in signOut.
     */
    private val appModel by sharedViewModel<AppViewModel>()
    /**
     * Shared auth state: holds the pendingFbDisconnect flag that another screen can set, and
     * performs logout.
     */
    private val authModel by sharedViewModel<SharedAuthViewModel>()

    /**
     * Needs the activity results forwarded from onActivityResult to finish a Facebook sign-in
     * started by the connect button.
     */
    val fbLoginManager by inject<FacebookLoginManager>()
    private val analyticsProvider by inject<AnalyticsProvider>()

    /**
     * Runs in the constructor, so the layout and options menu are registered with the base
     * fragment before any lifecycle callback uses them.
     */
    init {
        configureFragment {
            layoutId = R.layout.axs_account_info_fragment
            setMenu(R.menu.axs_menu_account_info)
        }
    }

    override fun bind(view: View) = AxsAccountInfoFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            with(axsAccountInfoContentGroup) {
                // CHANGING animates the group when children change size or visibility, such as the
                // progress views swapping with the save button.
                enableLayoutTransition(LayoutTransition.CHANGING)
            }
            // Touching anywhere in the content group hides the soft keyboard.
            axsAccountInfoContentGroup.setOnTouchListener { _, _ ->
                activity?.hideKeyboard().so(false)
            }
            axsAccountInfoSaveBtn.setOnClickListener {
                // Invalid input makes the click do nothing; the zip code field loses focus before
                // the save starts.
                if (model.isInputValid) {
                    axsAccountInfoZipCode.clearFocus()
                    model.save()
                }
            }

            axsAccountInfoChangePassword.setOnClickListener {
                navController.navigate(AccountInfoFragmentDirections.actionAxsAccountInfoToChangePassword())
            }
            // Handle a disconnection event
            if (authModel.pendingFbDisconnect) {
                authModel.pendingFbDisconnect = false
                model.disconnectFacebook()
            }

            //Form
            model.zipCode.bind(viewLifecycleOwner, axsAccountInfoZipCode) {
                getString(R.string.axs_shared_account_field_validation_error_zip_code)
            }
            // The phone picker is wired only when the model already has a non-blank number when
            // the view is created; the !! throws if phoneNumber holds null.
            if (model.phoneNumber.value!!.isNotBlank()) {
                with(axsAccountInfoCountryCode) {
                    registerCarrierNumberEditText(binding.axsAccountInfoPhoneNumber)

                    setOnCountryChangeListener {
                        // Keeps the model's numeric country code in step with the picker, for
                        // example 1 for the default country.
                        model.phoneNumberCode.value = selectedCountryCodeAsInt
                    }

                    setPhoneNumberValidityChangeListener {
                        // Only a number the picker reports as valid reaches the model, as
                        // fullNumber, which includes the country code.
                        if (it) model.setPhoneNumber(fullNumber)
                    }

                    // A missing code falls back to COUNTRY_CODE_DEFAULT (1).
                    setCountryForPhoneCode(model.phoneNumberCode.value ?: COUNTRY_CODE_DEFAULT)
                }
            }

            // Setup facebook button
            axsAccountInfoFacebookBtn.setOnClickListener {
                // Processing or a null state ignores the click, so a second tap during a request
                // starts nothing.
                when (model.fbState.value) {
                    FBState.Connected -> {
                        if (model.getFbDisconnectAvailable()) {
                            model.disconnectFacebook()
                        } else {
                            // When the model reports that disconnect is not available, the user is
                            // sent to create a password instead of being unlinked.
                            navController.navigate(AccountInfoFragmentDirections.actionAxsAccountInfoToCreatePassword())
                        }
                    }
                    FBState.Disconnected -> {
                        fbLoginManager.signIn(this@AccountInfoFragment) {
                            if (it != null) {
                                model.connectFacebook(it.userId)
                            } else {
                                // A null sign-in result shows a generic retry toast and leaves the
                                // state unchanged.
                                activity.toast(R.string.axs_app_unknown_error_action_retry)
                            }
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            model.fbState.observe(viewLifecycleOwner) {
                binding.axsAccountInfoFacebookBtn.setText(
                    if (it == FBState.Connected) {
                        R.string.axs_account_info_disconnect_fb
                    } else {
                        R.string.axs_account_info_connect_fb
                    }
                )
                // While Processing, the spinner shows and the button is disabled; any other state
                // shows "connect" unless Connected.
                axsAccountInfoFacebookProgress.makeVisibleOrGone(it == FBState.Processing)
                axsAccountInfoFacebookBtn.isEnabled = it != FBState.Processing
            }

            // Observe edit state to enable the save button
            model.inputForm.modified.observe(viewLifecycleOwner) {
                // Both conditions must hold: the form reports ready and modified is exactly true,
                // so a null modified value keeps save disabled.
                axsAccountInfoSaveBtn.isEnabled = model.inputForm.isReady() && it == true
            }

            // Observe the editing states
            model.state.observe(viewLifecycleOwner) {
                axsAccountInfoSaveProgress.makeVisibleOrInvisible(it.isLoading)
                axsAccountInfoSaveBtn.makeVisibleOrInvisible(!it.isLoading)
                // Any earlier error is hidden on every state change; onOperationFailed shows it
                // again when a save fails.
                axsAccountInfoSaveError.makeGone()

                if (!it.isLoading) {
                    // The finished result goes to the base class, which leads to
                    // onOperationSucceeded, onOperationFailed or an OTP request.
                    applyOperationState(it.data)
                }
            }

            // Observe changes in user account
            model.userAccount.observe(viewLifecycleOwner) {
                // With no account, the Facebook button is hidden and the rest of the form is left
                // untouched.
                axsAccountInfoFacebookBtn.makeVisibleOrGone(it != null)

                if (it == null) {
                    return@observe
                }

                // The name fields live in an included layout, so they are bound from the root
                // view.
                with(AxsAccountInfoNameIncludeBinding.bind(binding.root)) {
                    axsAccountInfoFirstName.setText(it.firstName)
                    axsAccountInfoLastName.setText(it.lastName)
                }
                binding.axsAccountInfoEmail.setText(it.email)

                //phone number
                binding.axsAccountInfoPhoneNumber.hint = model.phoneNumber.value
                binding.axsAccountInfoPhoneNumberGroup.makeVisibleOrGone(it.phone != null)
            }

            model.notification.observe(viewLifecycleOwner) { handleNotification(it) }

            model.phoneVerificationRequired.observeLater(viewLifecycleOwner) {
                // The !! requires a country code to be set before phone verification is requested.
                navController.navigate(
                    AccountInfoFragmentDirections.actionAxsAccountInfoToPhoneNumber(
                        model.phoneNumber.value,
                        model.phoneNumberCode.value!!
                    )
                )
            }

            // Observe the result from the EMAIL MFA fragment
            setFragmentResultListener(UnverifiedEmailFragment.KEY_RESULT) { _, bundle ->
                if (!bundle.getBoolean(UnverifiedEmailFragment.KEY_IS_VERIFIED)) {
                    signOut()
                }
            }

            setFragmentResultListener(ChangePhoneNumberFragment.KEY_RESULT){_, bundle->
                if(bundle.getBoolean(ChangePhoneNumberFragment.KEY_SUCCESS)){
                    // The phone change flow returns its OTP cookie, which the following save
                    // reuses; the phone number is written into the profile before that save runs.
                    val cookie = bundle.getString(ChangePhoneNumberFragment.KEY_OTP_COOKIE)
                    model.notify(AccountInfoViewModel.Notification.PhoneNumberUpdated)
                    model.savePhoneNumberIntoProfile()
                    model.save(cookie)

                }
            }
        }
    }

    /**
     * A user has failed to be updated so show the error
     */
    override fun onOperationFailed(error: String?) {
        super.onOperationFailed(error)
        binding.axsAccountInfoSaveError.makeVisible()
        // The same generic message is shown whatever error text is passed in.
        binding.axsAccountInfoSaveError.setText(getString(R.string.axs_app_unknown_error_action_close))
    }

    /**
     * A user has successfully updated so reset the OTP purpose
     */
    override fun onOperationSucceeded() {
        super.onOperationSucceeded()
        // Clearing the purpose makes the next operation start without an OTP purpose left over
        // from this one.
        model.otpPurpose = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook manager sees every result before the base class handles it.
        fbLoginManager.handleActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The user has completed an OTP challenge successfully
     */
    override fun retryOperationWithOtp(otpCookie: String?) {
        super.retryOperationWithOtp(otpCookie)
        // The model repeats its last operation, now carrying the cookie from the OTP challenge.
        model.retryOperationWithOtp(otpCookie)
    }

    override fun goToOtp(type: AXSOtpType) {
        super.goToOtp(type)
        navController.navigate(
            AccountInfoFragmentDirections.actionAxsAccountInfoToOtp(type = type)
        )
    }

    override fun onOtpCookieReceived(otpCookie: String?) {
        super.onOtpCookieReceived(otpCookie)
        // A null cookie means the challenge did not produce a cookie, and the model is told the
        // OTP step failed.
        if (otpCookie == null) {
            model.onOtpResultFailed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Picked by index: the delete item must stay second in the menu resource, or the wrong
        // item is colored red.
        menu.getItem(1).let {
            val color = ContextCompat.getColor(requireContext(), R.color.axs_red_600)
            val spannable = SpannableString(getString(R.string.axs_account_info_menu_delete_account))
            spannable.setSpan(
                ForegroundColorSpan(color),
                0,
                spannable.length,
                0
            )
            it.title = spannable
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.axs_menu_account_info_sign_out -> {
                // Without an account the user is signed out at once; otherwise a non-cancelable
                // dialog showing their email asks them to confirm.
                when (model.userAccount.value) {
                    null -> signOut()
                    else -> AlertDialog.Builder(requireContext())
                        .setTitle(requireContext().getString(R.string.axs_account_info_alert_title))
                        .setMessage(
                            requireContext().getString(
                                R.string.axs_account_info_alert_message,
                                model.userAccount.value?.email
                            )
                        )
                        .setCancelable(false)
                        .setPositiveButton(requireContext().getString(R.string.axs_account_info_alert_positive_btn_text)) { _, _ ->
                            signOut()
                        }
                        .setNegativeButton(requireContext().getString(R.string.axs_account_info_alert_negative_btn_text)) { _, _ ->
                            //Cancel
                        }
                        .show()
                }
                // Returning true marks the item as handled.
                true
            }
            R.id.axs_menu_account_info_delete_account -> {
                // On confirm, the user is signed out locally first, then the delete-account page
                // opens in the browser.
                val dialog = AlertDialog.Builder(requireContext())
                    .setTitle(R.string.axs_account_info_delete_account_dialog_title)
                    .setMessage(R.string.axs_account_info_delete_account_dialog_text)
                    .setPositiveButton(R.string.axs_account_info_delete_account_dialog_confirm) { _, _ ->
                        // sign out the user and open the web
                        signOut()
                        requireContext().launchInBrowser(Uri.parse(getString(R.string.axs_url_delete_account)))
                    }
                    .setNegativeButton(R.string.axs_account_info_delete_account_dialog_cancel) { dialog, which ->
                        dialog.cancel()
                    }
                    .create()
                dialog.show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sends a logOut analytics event, logs out, cancels app work, then returns to My Account with
     * a LoggedOut notice.
     */
    private fun signOut() {
        val account = model.userAccount.value

        // lastLogin is read as a UTC "yyyy-MM-dd HH:mm:ss" string and converted to epoch seconds
        // by dividing milliseconds by 1000, so 1,500 ms becomes 1; text that does not match the
        // pattern makes parse throw.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // With no account, both userId and lastLogin are sent as null.
        val trackEventData = mapOf(
            "userId" to account?.id,
            "lastLogin" to account?.lastLogin?.let { format.parse(it)?.time?.div(1000) }
        )

        analyticsProvider.trackEventWithValue("logOut", trackEventData)

        authModel.logout()
        appModel.cancelAll()

        navController.navigate(
            AxsMyAccountDirections
                .actionAxsGlobalBackToMyAccount(AXSAccountNotification.LoggedOut)
        )
    }

    /**
     * Each known notification resets the banner and shows a success or warning message whose close
     * icon clears the notification in the model; null or any other value hides the banner.
     */
    private fun handleNotification(notification: Notification?) = with(binding.axsAccountInfoBanner) {
        if (notification == Notification.PhoneNumberUpdated) {
            reset()
                .message(AXSBanner.Type.Success, getString(R.string.axs_account_info_phone_number_message_success))
                .icon(R.drawable.axs_ic_close) {
                    model.clearNotification()
                }
                .show()
        } else if (notification == Notification.SamePhoneNumber) {
            // The entered number is cleared because it matched the one already on the account.
            binding.axsAccountInfoPhoneNumber.setText("")
            reset()
                .message(AXSBanner.Type.Warning, getString(R.string.axs_account_info_phone_number_message_same))
                .icon(R.drawable.axs_ic_close) {
                    model.clearNotification()
                }
                .show()
        } else if (notification is Notification.PhoneNumberEmailError) {
            reset()
                .message(AXSBanner.Type.Warning, notification.e?.message ?: getString(R.string.axs_account_info_phone_number_message_same))
                .icon(R.drawable.axs_ic_close) {
                    model.clearNotification()
                }
                .show()
        } else {
            hide()
        }
    }

    override fun navigateUp() {
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        view?.hideKeyboard()
        super.navigateUp()
    }

    companion object {
        /**
         * Country calling code used when the model has no phone number code.
         */
        private const val COUNTRY_CODE_DEFAULT = 1
    }
}
