package com.belrelia.sdk.ui.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.template.AXSBanner
import com.hbb20.CountryCodePicker

/** Views of axs_account_info_fragment, as view binding would generate them. */
class AxsAccountInfoFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    val axsAccountInfoContentGroup: LinearLayout = rootView.findViewById(R.id.axsAccountInfoContentGroup)
    val axsAccountInfoBanner: AXSBanner = rootView.findViewById(R.id.axsAccountInfoBanner)
    val axsAccountInfoEmail: TextView = rootView.findViewById(R.id.axsAccountInfoEmail)
    val axsAccountInfoZipCode: EditText = rootView.findViewById(R.id.axsAccountInfoZipCode)
    val axsAccountInfoPhoneNumberGroup: View = rootView.findViewById(R.id.axsAccountInfoPhoneNumberGroup)
    val axsAccountInfoCountryCode: CountryCodePicker = rootView.findViewById(R.id.axsAccountInfoCountryCode)
    val axsAccountInfoPhoneNumber: EditText = rootView.findViewById(R.id.axsAccountInfoPhoneNumber)
    val axsAccountInfoChangePassword: TextView = rootView.findViewById(R.id.axsAccountInfoChangePassword)
    val axsAccountInfoFacebookBtn: Button = rootView.findViewById(R.id.axsAccountInfoFacebookBtn)
    val axsAccountInfoFacebookProgress: ProgressBar = rootView.findViewById(R.id.axsAccountInfoFacebookProgress)
    val axsAccountInfoSaveError: TextView = rootView.findViewById(R.id.axsAccountInfoSaveError)
    val axsAccountInfoSaveBtn: Button = rootView.findViewById(R.id.axsAccountInfoSaveBtn)
    val axsAccountInfoSaveProgress: ProgressBar = rootView.findViewById(R.id.axsAccountInfoSaveProgress)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAccountInfoFragmentBinding(view)
    }
}

/** Views of axs_account_info_name_include. */
class AxsAccountInfoNameIncludeBinding private constructor(private val rootView: View) : ViewBinding {
    val axsAccountInfoFirstName: TextView = rootView.findViewById(R.id.axsAccountInfoFirstName)
    val axsAccountInfoLastName: TextView = rootView.findViewById(R.id.axsAccountInfoLastName)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = AxsAccountInfoNameIncludeBinding(view)
    }
}
