/*
 * Previews a ticket transfer to one recipient and lets the user confirm it through a view model
 * built from the navigation arguments. The state observer switches between progress indicator and
 * confirm button, and passes the data to the inherited applyOperationState only once loading ends.
 * The overridden hooks react to each outcome: success shows a dialog and then navigates away,
 * failure shows a fixed error, a block shows a warning banner with a help link, and OTP steps
 * navigate to verification and then resend the transfer with the returned cookie.
 */
package com.belrelia.sdk.ui.content.tickets.details.transferred.preview

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.core.utils.SpannableBuilder
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser
import com.belrelia.sdk.ui.base.utils.ext.getQuantityString
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeInvisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setOnClickListenerWithHaptic
import com.belrelia.sdk.ui.content.tickets.details.transferred.TransferDetailsFragment
import com.belrelia.sdk.ui.databinding.AxsTicketsTransferDetailsFragmentBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PreviewTransferFragment : TransferDetailsFragment<PreviewTransferViewModel>() {

    private val args: PreviewTransferFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so the flag set after a successful transfer can still be read after
     * this fragment is popped.
     */
    private val resultModel: PreviewTransferResultViewModel by sharedViewModel()

    /**
     * The arguments go in the order orderId, ticketIds, recipient, and that order must match the
     * view model's definition.
     */
    override val model: PreviewTransferViewModel by viewModel { parametersOf(args.orderId, args.ticketIds, args.recipient) }

    override val title = R.string.axs_transfer_details_preview_title

    override val isTransferPreviewEnabled: Boolean = true

    override val isPendingTransfer: Boolean = false

    init {
        configureFragment { }
    }

    override fun bind(view: View): AxsTicketsTransferDetailsFragmentBinding =
        AxsTicketsTransferDetailsFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.axsTransferDetailsConfirmBtn.setOnClickListenerWithHaptic {
            model.transfer()
        }

        // A preview has no pending status or recall action. Using invisible rather than gone for
        // the recall button keeps its layout space.
        binding.axsTransferDetailsPending.makeGone()
        binding.axsTransferDetailsRecallBtn.makeInvisible()
        binding.axsTransferDetailsButtonsGroup.makeVisible()

        model.state.observe(viewLifecycleOwner) { state ->
            binding.axsTransferDetailsProgress.makeVisibleOrInvisible(state.isLoading)
            binding.axsTransferDetailsConfirmBtn.makeVisibleOrInvisible(!state.isLoading)

            // Data is applied only after loading ends, so a half-finished state never reaches
            // applyOperationState.
            if (!state.isLoading)
                applyOperationState(state.data)
        }
    }

    override fun retryOperationWithOtp(otpCookie: String?) {
        super.retryOperationWithOtp(otpCookie)

        // Repeats the transfer with the cookie from the OTP step, which may be null.
        model.transfer(otpCookie)
    }

    override fun goToOtp(type: AXSOtpType) {
        super.goToOtp(type)

        getNavController().navigate(
            PreviewTransferFragmentDirections.actionAxsPreviewTransferToOtp(type = type)
        )
    }

    override fun onOperationSucceeded() {
        super.onOperationSucceeded()

        // The ticket count picks the plural form and also fills the first placeholder. For
        // example, 3 tickets gives the plural form for 3, with 3 and the recipient's email filled
        // in. A missing email becomes an empty string.
        val msg = requireContext().getQuantityString(
            R.plurals.axs_transfer_details_transfer_success_message_format,
            model.tickets.size, model.tickets.size, model.recipient.email.orEmpty()
        )

        AlertDialog.Builder(context)
            .setTitle(R.string.axs_transfer_details_transfer_success_title)
            .setCancelable(false)
            .setMessage(msg)
            .setNeutralButton(R.string.axs_app_ok) { _, _ ->
                resultModel.isTransferred.value = true
                // The flag is set before navigating so the screen returned to can see it. Forcing
                // the reload refreshes the order history with the transfer included.
                appModel.reloadOrderHistory(forceReload = true)

                // Pops back through axs_order_details, including that screen itself.
                getNavController().navigateUp(
                    R.id.axs_order_details, inclusive = true)
            }
            .show()
    }

    override fun onOperationFailed(error: String?) {
        super.onOperationFailed(error)

        // The error text passed in is not shown; the dialog always shows the same message.
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setMessage(R.string.axs_transfer_details_transfer_error)
            .setNeutralButton(R.string.axs_app_ok) { _, _ -> }
            .show()
    }

    override fun onOperationBlocked() {
        super.onOperationBlocked()

        val msg = listOf(
            SpannableBuilder.SpanData(
                getString(R.string.axs_transfer_details_transfer_cloudflare_error_msg),
                R.font.axs_sdk_font_regular),
            SpannableBuilder.SpanData(
                getString(R.string.axs_transfer_details_transfer_cloudflare_error_action),
                R.font.axs_sdk_font_bold) {
                // If the fragment is detached when the link is tapped, the context is null and no
                // browser opens.
                context?.let { context ->
                    context.launchInBrowser(Uri.parse(model.helpUrl))
                }
            }
        )

        // reset clears earlier banner content before the warning message and close icon are set.
        binding.axsTransferDetailsBanner.reset()
            .message(AXSBanner.Type.Warning, SpannableBuilder.buildSpannable(requireContext(), msg))
            .icon(R.drawable.axs_ic_close)
            .show()
    }
}
