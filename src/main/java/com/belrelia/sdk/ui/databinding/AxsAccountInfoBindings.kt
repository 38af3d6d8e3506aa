/*
 * Holds typed views for the account-info layouts, one class per layout, in the shape view binding
 * generates. Each class looks up its views under the root given to bind, once, as its properties
 * initialize, and getRoot returns that same view. Every constructor is private, so bind is the
 * only way to build one. None of these classes inflate, so callers inflate the layout themselves
 * and pass in its root.
 */
package com.belrelia.sdk.ui.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.template.AXSBanner
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker

/** Views of axs_account_info_fragment, as view binding would generate them. */
class AxsAccountInfoFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Every lookup below searches the subtree of rootView, so bind must be given the inflated
     * layout's root or a view that contains these ids.
     */
    val axsAccountInfoContentGroup: LinearLayout = rootView.findViewById(R.id.axsAccountInfoContentGroup)
    val axsAccountInfoBanner: AXSBanner = rootView.findViewById(R.id.axsAccountInfoBanner)
    /**
     * The e-mail is a TextView, not an EditText, so this layout shows it without an editable
     * field.
     */
    val axsAccountInfoEmail: TextView = rootView.findViewById(R.id.axsAccountInfoEmail)
    val axsAccountInfoZipCode: EditText = rootView.findViewById(R.id.axsAccountInfoZipCode)
    /**
     * Typed as plain View, so callers reach only View members, such as visibility, without a cast.
     */
    val axsAccountInfoPhoneNumberGroup: View = rootView.findViewById(R.id.axsAccountInfoPhoneNumberGroup)
    /**
     * CountryCodePicker comes from the com.hbb20 country code picker library.
     */
    val axsAccountInfoCountryCode: CountryCodePicker = rootView.findViewById(R.id.axsAccountInfoCountryCode)
    val axsAccountInfoPhoneNumber: EditText = rootView.findViewById(R.id.axsAccountInfoPhoneNumber)
    val axsAccountInfoChangePassword: TextView = rootView.findViewById(R.id.axsAccountInfoChangePassword)
    val axsAccountInfoFacebookBtn: Button = rootView.findViewById(R.id.axsAccountInfoFacebookBtn)
    val axsAccountInfoFacebookProgress: ProgressBar = rootView.findViewById(R.id.axsAccountInfoFacebookProgress)
    val axsAccountInfoSaveError: TextView = rootView.findViewById(R.id.axsAccountInfoSaveError)
    val axsAccountInfoSaveBtn: Button = rootView.findViewById(R.id.axsAccountInfoSaveBtn)
    val axsAccountInfoSaveProgress: ProgressBar = rootView.findViewById(R.id.axsAccountInfoSaveProgress)
    /**
     * Hands back the view given to bind, not a view looked up again.
     */
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAccountInfoFragmentBinding(view)
    }
}

/** Views of axs_account_info_name_include. */
class AxsAccountInfoNameIncludeBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Only the two name views. The fragment binding holds no reference to this include, so it is
     * bound separately through its own root.
     */
    val axsAccountInfoFirstName: TextView = rootView.findViewById(R.id.axsAccountInfoFirstName)
    val axsAccountInfoLastName: TextView = rootView.findViewById(R.id.axsAccountInfoLastName)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAccountInfoNameIncludeBinding(view)
    }
}

/** Views of axs_account_info_change_password_fragment. */
class AxsAccountInfoChangePasswordFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsChangePasswordBanner: AXSBanner = rootView.findViewById(R.id.axsChangePasswordBanner)
    /**
     * Plain EditText fields here, while the create-password layout wraps its fields in
     * TextInputLayout.
     */
    val axsChangePasswordCurrent: EditText = rootView.findViewById(R.id.axsChangePasswordCurrent)
    val axsChangePasswordNew: EditText = rootView.findViewById(R.id.axsChangePasswordNew)
    val axsChangePasswordSaveBtn: Button = rootView.findViewById(R.id.axsChangePasswordSaveBtn)
    val axsChangePasswordSaveProgress: ProgressBar = rootView.findViewById(R.id.axsChangePasswordSaveProgress)
    override fun getRoot() = rootView

    companion object {
        /**
         * The properties are non-null Kotlin types, so callers use them without null checks once
         * bind has returned.
         */
        @JvmStatic fun bind(view: View) = AxsAccountInfoChangePasswordFragmentBinding(view)
    }
}

/** Views of axs_account_info_create_password_fragment. */
class AxsAccountInfoCreatePasswordFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsCreatePasswordBanner: AXSBanner = rootView.findViewById(R.id.axsCreatePasswordBanner)
    val axsCreatePasswordEmail: TextView = rootView.findViewById(R.id.axsCreatePasswordEmail)
    /**
     * A TextInputLayout, not the text field itself: callers read the typed text through its
     * editText, which the library types as nullable.
     */
    val axsCreatePasswordPassword: TextInputLayout = rootView.findViewById(R.id.axsCreatePasswordPassword)
    val axsCreatePasswordRepeat: TextInputLayout = rootView.findViewById(R.id.axsCreatePasswordRepeat)
    val axsCreatePasswordSaveBtn: Button = rootView.findViewById(R.id.axsCreatePasswordSaveBtn)
    val axsCreatePasswordSaveProgress: ProgressBar = rootView.findViewById(R.id.axsCreatePasswordSaveProgress)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAccountInfoCreatePasswordFragmentBinding(view)
    }
}

/** Views of axs_auth_password_requirements_include (a merge, bound off its parent's root). */
class AxsAuthPasswordRequirementsIncludeBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Bound off the parent's root because axs_auth_password_requirements_include is a merge;
     * getRoot then returns that parent view, not a view of the include.
     */
    val axsPasswordRequirementUppercase: TextView = rootView.findViewById(R.id.axsPasswordRequirementUppercase)
    val axsPasswordRequirementLowercase: TextView = rootView.findViewById(R.id.axsPasswordRequirementLowercase)
    val axsPasswordRequirementNumber: TextView = rootView.findViewById(R.id.axsPasswordRequirementNumber)
    val axsPasswordRequirementLength: TextView = rootView.findViewById(R.id.axsPasswordRequirementLength)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAuthPasswordRequirementsIncludeBinding(view)
    }
}

/** Views of axs_account_phone_code_verification_fragment. */
class AxsAccountPhoneCodeVerificationFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsAccountPhoneCodeCloseBtn: ImageView = rootView.findViewById(R.id.axsAccountPhoneCodeCloseBtn)
    val axsAccountPhoneCodeBanner: AXSBanner = rootView.findViewById(R.id.axsAccountPhoneCodeBanner)
    val axsAccountPhoneMessage: TextView = rootView.findViewById(R.id.axsAccountPhoneMessage)
    val axsAccountPhoneCodeInput: EditText = rootView.findViewById(R.id.axsAccountPhoneCodeInput)
    val axsAccountPhoneCodeContinue: Button = rootView.findViewById(R.id.axsAccountPhoneCodeContinue)
    val axsAccountPhoneCodeProgress: ProgressBar = rootView.findViewById(R.id.axsAccountPhoneCodeProgress)
    val axsAccountPhoneResendCode: TextView = rootView.findViewById(R.id.axsAccountPhoneResendCode)
    override fun getRoot() = rootView

    companion object {
        /**
         * Each bind call builds a fresh binding and repeats the lookups, so callers keep one
         * binding per inflated view.
         */
        @JvmStatic fun bind(view: View) = AxsAccountPhoneCodeVerificationFragmentBinding(view)
    }
}
