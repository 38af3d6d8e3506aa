/*
 * Previews a listing before it is made, reusing the listing-details layout with its retract button
 * and status hidden. It shows the payout card, a 1099 note when `form1099Applicable`, and legal
 * text built from the country's terms URL. The list button is enabled only while the resale terms
 * are accepted and no operation is loading; both observers recompute this, so whichever fires last
 * leaves it right. A Success result marks the shared sell result as sold, and an Error resets
 * progress and offers a retry.
 */
package com.belrelia.sdk.ui.content.tickets.details.listed.preview

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsFragment
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsViewModel.OperationResult
import com.belrelia.sdk.ui.content.tickets.sell.SellTicketsResultViewModel
import com.belrelia.sdk.ui.content.tickets.sell.cards.Cards
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The listing about to be made, with the seller's fees, the payout card and the legal texts; once
 * the resale terms are accepted the tickets can be listed, which ends the sell flow as sold.
 */
class PreviewListingFragment : ListingDetailsFragment<PreviewListingViewModel>() {
    override val model: PreviewListingViewModel by viewModel()
    /**
     * Shared with the sell flow, so `setSold` is seen by the screens around this fragment.
     */
    private val resultModel: SellTicketsResultViewModel by sharedViewModel()

    override val title: Int = R.string.axs_preview_listing_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.axsListingDetailsRetractBtn.makeGone()
        binding.axsListingDetailsStatus.makeGone()

        val card = model.card
        binding.axsListingDetailsCardInfo.makeVisibleOrGone(card != null)
        // The card title nests two formats, for example the card type's title and last digits
        // inside the credit-card format, then that string inside the preview-card format.
        if (card != null) binding.axsListingDetailsCardInfo.text = getString(R.string.axs_preview_listing_card_format,
            getString(R.string.axs_credit_card_title_format, getString(Cards.getCardTypeData(card.type).titleRes), card.lastDigits))
        view.findViewById<View>(R.id.axsPreviewListing1099).makeVisibleOrGone(model.form1099Applicable)

        val legal = view.findViewById<TextView>(R.id.axsPreviewListingLegal)
        // While country data is missing, the legal text is cleared (set to null).
        model.countryData.observe(viewLifecycleOwner) { state ->
            legal.text = state.data?.let { getString(R.string.axs_preview_listing_legal_format, it.termsConditionsUrl) }
        }

        val list = view.findViewById<View>(R.id.axsPreviewListingListBtn)
        view.findViewById<CheckBox>(R.id.axsPreviewListingTermsCheck).setOnCheckedChangeListener { _, checked ->
            model.resaleTermsAndConditionsAccepted.value = checked
        }
        // Without the loading check, ticking the box during a request would re-enable the button.
        model.resaleTermsAndConditionsAccepted.observe(viewLifecycleOwner) { list.isEnabled = it && !model.operationProgress.isLoading }
        list.setOnClickListener { model.listTicketsForSale() }

        model.operationProgress.observe(viewLifecycleOwner) { state ->
            binding.axsListingDetailsOperationProgress.makeVisibleOrInvisible(state.isLoading)
            list.isEnabled = !state.isLoading && model.resaleTermsAndConditionsAccepted.value == true
            // While loading, the result is treated as null, so stale data from a previous run is
            // never acted on.
            when (val result = if (state.isLoading) null else state.data) {
                OperationResult.Success -> resultModel.setSold()
                is OperationResult.Error -> {
                    // The Error is cleared before the dialog so it is not handled a second time
                    // when the LiveData is observed again.
                    model.resetOperationProgress()
                    showOperationFailedError(result.e) { model.listTicketsForSale() }
                }
                null -> Unit
            }
        }
    }
}
