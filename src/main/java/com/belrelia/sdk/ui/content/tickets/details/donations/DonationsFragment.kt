/*
 * Shows a web page where the user picks a charity for an order, then makes the donation. The
 * page's JavaScript reports the chosen charity through a bridge object, which passes it to the
 * view model. The view model's selection state enables the confirm button, and a click starts the
 * donation. Progress updates swap the button for a spinner. A result is handed to the shared view
 * model before leaving the screen; an empty result shows a warning banner instead.
 */
package com.belrelia.sdk.ui.content.tickets.details.donations

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.databinding.AxsTicketsDonationsFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class DonationsFragment :
    BaseFragment<AxsTicketsDonationsFragmentBinding>() {

    companion object {
        /**
         * Name the bridge object gets in the page's JavaScript, so the page calls
         * Android.selectCharity(id).
         */
        private const val JS_INTERFACE = "Android"
    }

    private val args: DonationsFragmentArgs by navArgs()

    /**
     * The view model is built with the order id from the navigation arguments, so the arguments
     * must be set before this is first read in onViewCreated.
     */
    private val model: DonationsViewModel by viewModel(parameters = { parametersOf(args.orderId) })
    /**
     * Activity-scoped, so the donated charity is still readable by other screens after this
     * fragment is gone.
     */
    private val sharedModel: DonationsSharedViewModel by sharedViewModel()

    init {
        configureFragment {
            layoutId = R.layout.axs_tickets_donations_fragment
        }
    }

    override fun bind(view: View): AxsTicketsDonationsFragmentBinding =
        AxsTicketsDonationsFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null selection disables confirm, so donate cannot be called until the page has
        // reported a charity.
        model.selectedCharity.observe(
            viewLifecycleOwner,
            Observer { charity ->
                binding.axsDonationsConfirmBtn.isEnabled = charity != null
            }
        )

        // Each state first hides any earlier banner. The button and spinner swap so only one of
        // them is visible.
        observeLater(model.donationProgress, viewLifecycleOwner) { loadingState ->
            binding.axsDonationsBanner.hide()
            binding.axsDonationsConfirmBtn.makeVisibleOrInvisible(!loadingState.isLoading)
            binding.axsDonationsProgress.makeVisibleOrInvisible(loadingState.isLoading)
            if (!loadingState.isLoading) {
                // Once loading ends, non-null data counts as success. Null data is treated as a
                // failure and shows the warning.
                if (loadingState.data != null) {
                    sharedModel.donatedCharity.value = loadingState.data
                    getNavController().navigateUp(R.id.axs_order_details, inclusive = true)
                } else {
                    binding.axsDonationsBanner
                        .reset()
                        .message(AXSBanner.Type.Warning, R.string.axs_app_unknown_error_action_close)
                        .icon(R.drawable.axs_ic_toolbar_close)
                        .autoHide()
                        .show()
                }
            }
        }

        binding.axsDonationsConfirmBtn.setOnClickListener {
            model.donate()
        }

        binding.axsDonationsWebView.apply {
            settings.javaScriptEnabled = true
            // Bridge through which the donations page reports the chosen charity
            addJavascriptInterface(
                object {
                    // Without this annotation the method cannot be called from the page. WebView
                    // runs such calls on its own thread, not the main thread.
                    @JavascriptInterface
                    fun selectCharity(charityId: String?) {
                        model.selectCharity(charityId)
                    }
                },
                JS_INTERFACE
            )
            // Loaded after the bridge is added, so the page sees the interface when it loads.
            loadUrl(model.getUrl())
        }
    }
}
