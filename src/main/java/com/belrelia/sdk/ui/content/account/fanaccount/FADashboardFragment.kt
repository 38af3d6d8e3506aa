/*
 * Shows the fan account dashboard. It fills the user's name and picture from the view model, lists
 * the SDK options, and offers help, terms, about and patents links that open in the browser, plus
 * logout and account deletion. Each emission of the shared auth state reloads the model, and the
 * data observer then refreshes the user content. Signing out also sets a flag on the tickets view
 * model that is shared with other screens.
 */
package com.belrelia.sdk.ui.content.account.fanaccount

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrelia.sdk.core.AXSDashboardOption
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.observeLoaded
import com.belrelia.sdk.ui.content.auth.SharedAuthViewModel
import com.belrelia.sdk.ui.content.tickets.TicketsSharedViewModel
import com.belrelia.sdk.ui.databinding.AxsAccountMyAccountOptionItemBinding
import com.belrelia.sdk.ui.databinding.AxsFaDashboardFragmentBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class FADashboardFragment : BaseFragment<AxsFaDashboardFragmentBinding>() {
    internal val model: FADashboardViewModel by viewModel()
    private val authModel: SharedAuthViewModel by sharedViewModel()
    /**
     * Koin's sharedViewModel gives this fragment the same instance as the other screens that share
     * its scope, so the signedOut flag set here reaches them.
     */
    private val sharedModel: TicketsSharedViewModel by sharedViewModel()


    init {
        configureFragment {
            setToolbarVisible(false)
            setLayout(R.layout.axs_fa_dashboard_fragment)
        }
    }

    override fun bind(view: View): AxsFaDashboardFragmentBinding = AxsFaDashboardFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null option list is replaced by an empty one, so the options list still gets an
        // adapter and simply shows no rows.
        initSdkOptions(model.sdkOptions ?: emptyList())
        model.legals.observeLoaded(viewLifecycleOwner) { data ->
            var helpSupport = data?.helpUrl
            var terms = data?.termsAndConditionsUrl
            // A null or blank URL hides its button, so the click listeners below can only be
            // reached when the URL is present.
            binding.axsFADashboardHelpSupport.makeVisibleOrGone(!helpSupport.isNullOrBlank())
            binding.axsFADashboardTerms.makeVisibleOrGone(!terms.isNullOrBlank())

            // Listeners are set again on every load, replacing the earlier ones, so each click
            // uses the URLs from the latest load.
            binding.axsFADashboardHelpSupport.setOnClickListener {
                context?.let { context -> context.launchInBrowser(Uri.parse(helpSupport)) }
            }
            binding.axsFADashboardTerms.setOnClickListener {
                context?.let { context -> context.launchInBrowser(Uri.parse(terms)) }
            }
        }

        binding.axsFADashboardClose.setOnClickListener {
            navController.navigateUp()
        }

        binding.axsFADashboardAbout.setOnClickListener {
            context?.let { context -> context.launchInBrowser(Uri.parse(model.regionData.aboutAxsUrl)) }
        }

        binding.axsFADashboardPatents.setOnClickListener {
            context?.let { context -> context.launchInBrowser(Uri.parse(model.regionData.patentsUrl)) }
        }

        binding.axsFADashboardLogout.setOnClickListener {
            signOut()
        }

        binding.axsFADashboardDeleteAccount.setOnClickListener {
            // Deletion runs only from the confirm button; cancel just closes the dialog.
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.axs_delete_account_dialog_title)
                setMessage(R.string.axs_delete_account_dialog_text)
                setPositiveButton(R.string.axs_delete_account_dialog_confirm) { _, _ ->
                    model.deleteAccount()
                }
                setNegativeButton(R.string.axs_delete_account_dialog_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                create().show()
            }
        }

        // When data is null nothing happens. When userData is null, the name and picture keep
        // whatever was shown before.
        model.data.observe(viewLifecycleOwner, { data ->
            if (data == null) return@observe
            data.userData?.let {
                initAuthorizedContent(it)
            }
        })

        // The emitted value is ignored; any change in auth state triggers a reload, and the new
        // result arrives through the data observer above.
        authModel.authState.observe(viewLifecycleOwner, {
            model.reload()
        })

    }

    /**
     * Logout runs first, then the shared flag tells the screens that observe it that the user has
     * signed out.
     */
    private fun signOut() {
        authModel.logout()
        sharedModel.signedOut.value = true
    }

    private fun initAuthorizedContent(userData: FADashboardViewModel.UserData) {
        binding.axsFADashboardUserName.text = getString(R.string.axs_account_fa_dashboard_user_name_format, userData.firstName, userData.lastName)
        binding.axsFADashboardProfileIcon.setImageBitmap(userData.image)
    }

    /**
     * Because each id comes from the URL's hash, two options with the same URL get the same item
     * id.
     */
    private fun initSdkOptions(options: List<AXSDashboardOption>) {
        // Item ids are derived from each option's URL
        val adapter = SimpleRecyclerViewAdapter(options, { option -> option.url.hashCode().toLong() }, { parent ->
            SdkOptionHolder(parent)
        })
        binding.axsFADashboardOptions.adapter = adapter
        binding.axsFADashboardOptions.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    inner class SdkOptionHolder(parent: ViewGroup)
        : SimpleViewHolder<AXSDashboardOption>(R.layout.axs_account_my_account_option_item, parent) {

        private val binding = AxsAccountMyAccountOptionItemBinding.bind(itemView)

        init {
            // The listener is attached before any bind, so it reads the holder's current item at
            // tap time and nothing happens if that item or its URL is null.
            itemView.setOnClickListener {
                item?.url?.let { url -> context?.launchInBrowser(Uri.parse(url)) }
            }
        }

        override fun bind(item: AXSDashboardOption) {
            super.bind(item)
            binding.axsMyAccountOptionTitle.text = item.title
            // The image is hidden when the option has no icon resource and is set only when one
            // exists.
            binding.axsMyAccountOptionImage.makeVisibleOrGone(item.icon.icon != null)
            item.icon.icon?.let { binding.axsMyAccountOptionImage.setImageResource(it) }
        }
    }
}
