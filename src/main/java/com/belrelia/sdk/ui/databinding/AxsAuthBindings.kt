/*
 * Gives typed access to the views of the sign-in layouts, one class per layout. A private helper
 * inflates each layout with its parent for layout parameters but without attaching, then adds the
 * view to the parent itself when asked; each class's inflate passes the result to bind. bind only
 * constructs: the views are looked up as the properties initialize, and getRoot returns the bound
 * view. The template-entry binding nests the shared loadable-screen binding, bound off an included
 * view.
 */
package com.belrelia.sdk.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.template.AXSBanner

/*
 * Typed views of the sign-in layouts (axs_auth_*), as view binding would generate them: `bind`
 * finds each view by id, `inflate` inflates the layout and binds it.
 */

private fun inflateLayout(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup?, attach: Boolean): View =
    inflater.inflate(layout, parent, false).also { if (attach) parent!!.addView(it) }

/** Views of axs_auth_sign_in_fragment. */
class AxsAuthSignInFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each property is fixed at construction: bind looks the id up under rootView once.
     */
    val axsSignInBanner: AXSBanner = rootView.findViewById(R.id.axsSignInBanner)
    val axsSignInEmail: EditText = rootView.findViewById(R.id.axsSignInEmail)
    /**
     * Both credentials are EditText fields read by their callers; nothing in the binding checks
     * their content.
     */
    val axsSignInPassword: EditText = rootView.findViewById(R.id.axsSignInPassword)
    val axsSignInBtn: Button = rootView.findViewById(R.id.axsSignInBtn)
    val axsSignInProgress: ProgressBar = rootView.findViewById(R.id.axsSignInProgress)
    val axsSignInForgotPassword: TextView = rootView.findViewById(R.id.axsSignInForgotPassword)
    /**
     * Returns the root given to bind, which for inflate is the freshly inflated layout, whether
     * attached or not.
     */
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAuthSignInFragmentBinding(view)
        /**
         * With attach true, parent must be non-null: the helper adds the view through parent!! and
         * throws NullPointerException otherwise. With attach false, parent only supplies layout
         * parameters and may be null.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflateLayout(inflater, R.layout.axs_auth_sign_in_fragment, parent, attach))
    }
}

/** Views of axs_auth_partner_sign_in_fragment. */
class AxsAuthPartnerSignInFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The partner layout exposes only its sign-in button.
     */
    val axsPartnerSignInBtn: Button = rootView.findViewById(R.id.axsPartnerSignInBtn)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAuthPartnerSignInFragmentBinding(view)
        /**
         * Same inflate rule as the sign-in binding: attaching needs a parent.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflateLayout(inflater, R.layout.axs_auth_partner_sign_in_fragment, parent, attach))
    }
}

/** Views of axs_auth_forgot_password_fragment. */
class AxsAuthForgotPasswordFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsForgotPasswordBanner: AXSBanner = rootView.findViewById(R.id.axsForgotPasswordBanner)
    val axsForgotPasswordEmail: EditText = rootView.findViewById(R.id.axsForgotPasswordEmail)
    val axsForgotPasswordResetBtn: Button = rootView.findViewById(R.id.axsForgotPasswordResetBtn)
    val axsForgotPasswordProgress: ProgressBar = rootView.findViewById(R.id.axsForgotPasswordProgress)
    /**
     * Typed as plain View; it is found like the others, and only View members apply to it.
     */
    val axsForgotPasswordTouchBlocker: View = rootView.findViewById(R.id.axsForgotPasswordTouchBlocker)
    override fun getRoot() = rootView

    companion object {
        /**
         * bind can also wrap a view inflated elsewhere, skipping the inflate helper.
         */
        @JvmStatic fun bind(view: View) = AxsAuthForgotPasswordFragmentBinding(view)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflateLayout(inflater, R.layout.axs_auth_forgot_password_fragment, parent, attach))
    }
}

/** Views of axs_auth_template_entry_fragment: the included loadable screen. */
class AxsAuthTemplateEntryFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Binds the nested loadable screen off the view with id axsAuthEntryLoader, so that view must
     * be the include's root for the nested lookups to find their ids.
     */
    val axsAuthEntryLoader: AxsTemplateSimpleLoadableScreenBinding =
        AxsTemplateSimpleLoadableScreenBinding.bind(rootView.findViewById(R.id.axsAuthEntryLoader))
    /**
     * Returns the entry layout's root, not the nested loader's.
     */
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAuthTemplateEntryFragmentBinding(view)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflateLayout(inflater, R.layout.axs_auth_template_entry_fragment, parent, attach))
    }
}

/** Views of axs_auth_unverified_email_fragment. */
class AxsAuthUnverifiedEmailFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsUnverifiedEmailBanner: AXSBanner = rootView.findViewById(R.id.axsUnverifiedEmailBanner)
    /**
     * The plain and the resumed labels are separate views, each bound on its own.
     */
    val axsUnverifiedEmailPlainLabel: TextView = rootView.findViewById(R.id.axsUnverifiedEmailPlainLabel)
    val axsUnverifiedEmailResumedLabel: TextView = rootView.findViewById(R.id.axsUnverifiedEmailResumedLabel)
    val axsUnverifiedEmailSendEmail: Button = rootView.findViewById(R.id.axsUnverifiedEmailSendEmail)
    val axsUnverifiedEmailResumedButton: Button = rootView.findViewById(R.id.axsUnverifiedEmailResumedButton)
    /**
     * The resend control is a TextView, unlike the two Buttons above it.
     */
    val axsUnverifiedEmailResendEmail: TextView = rootView.findViewById(R.id.axsUnverifiedEmailResendEmail)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAuthUnverifiedEmailFragmentBinding(view)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflateLayout(inflater, R.layout.axs_auth_unverified_email_fragment, parent, attach))
    }
}

/** Views of axs_auth_verify_account_fragment. */
class AxsAuthVerifyAccountFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsVerifyAccountCloseBtn: ImageView = rootView.findViewById(R.id.axsVerifyAccountCloseBtn)
    val axsVerifyAccountBanner: AXSBanner = rootView.findViewById(R.id.axsVerifyAccountBanner)
    val axsVerifyAccountSendEmail: Button = rootView.findViewById(R.id.axsVerifyAccountSendEmail)
    val axsVerifyAccountProgress: ProgressBar = rootView.findViewById(R.id.axsVerifyAccountProgress)
    override fun getRoot() = rootView

    companion object {
        /**
         * Each call constructs a new binding and repeats the lookups.
         */
        @JvmStatic fun bind(view: View) = AxsAuthVerifyAccountFragmentBinding(view)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflateLayout(inflater, R.layout.axs_auth_verify_account_fragment, parent, attach))
    }
}

/** Views of axs_auth_verification_code_fragment. */
class AxsAuthVerificationCodeFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsVerificationCodeBanner: AXSBanner = rootView.findViewById(R.id.axsVerificationCodeBanner)
    val axsVerificationCodeMessage: TextView = rootView.findViewById(R.id.axsVerificationCodeMessage)
    /**
     * Holds the code as plain EditText text; no input rule is attached here.
     */
    val axsVerificationCodeInput: EditText = rootView.findViewById(R.id.axsVerificationCodeInput)
    val axsVerificationCodeSubmit: Button = rootView.findViewById(R.id.axsVerificationCodeSubmit)
    val axsVerificationCodeProgress: ProgressBar = rootView.findViewById(R.id.axsVerificationCodeProgress)
    val axsVerificationCodeResend: TextView = rootView.findViewById(R.id.axsVerificationCodeResend)
    override fun getRoot() = rootView

    companion object {
        /**
         * bind and inflate are the only ways in, because the constructor is private.
         */
        @JvmStatic fun bind(view: View) = AxsAuthVerificationCodeFragmentBinding(view)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflateLayout(inflater, R.layout.axs_auth_verification_code_fragment, parent, attach))
    }
}
