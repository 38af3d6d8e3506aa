/*
 * Shows the seller's saved credit cards, lets one be picked and then opens listing details. A list
 * adapter with a footer row feeds taps to ChooseCreditCardViewModel; the footer row opens the
 * add-card screen. Three observers drive the screen: the card-loading state (spinner, error banner
 * or list), the current selection (button state and radio buttons), and a settlement id in
 * CreditCardsSharedViewModel that, when set, shows a success banner and reloads the cards with
 * that id. The shared notification is cleared in onStop.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.models.AXSCreditCard
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.databinding.AxsSellChooseCardFragmentBinding
import com.belrelia.sdk.ui.databinding.AxsSellChooseCardListItemBinding
import com.belrelia.sdk.ui.template.AXSBanner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseCreditCardFragment : BaseFragment<AxsSellChooseCardFragmentBinding>() {
    override fun bind(view: View): AxsSellChooseCardFragmentBinding =
        AxsSellChooseCardFragmentBinding.bind(view)

    internal val model by viewModel<ChooseCreditCardViewModel>()
    /**
     * Koin's sharedViewModel scopes this model to the host activity, so its state survives this
     * fragment and is visible to other fragments in that activity.
     */
    private val sharedModel by sharedViewModel<CreditCardsSharedViewModel>()

    init {
        configureFragment { layoutId = R.layout.axs_sell_choose_card_fragment }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.axsChooseCreditCardExplanation.text =
            getString(R.string.axs_choose_credit_card_explanation)
        binding.axsChooseCreditCardReviewListingBtn.setOnClickListener {
            getNavController().navigate(
                ChooseCreditCardFragmentDirections.actionAxsChooseCreditCardToListingDetails()
            )
        }

        // Starts empty; a loaded state later replaces the adapter's whole data list rather than
        // adding to this one.
        val data = arrayListOf<AXSCreditCard>()
        // Item ids come from each card's id hash, there is no header, and the footer row is the
        // add-card entry.
        val adapter = HeaderFooterRecyclerViewAdapter(
            itemsData = data,
            getItemId = { id.hashCode().toLong() },
            createHeaderHolder = null,
            createFooterHolder = ::AddCardFooterHolder,
            createItemHolder = ::CardHolder
        )

        binding.axsChooseCreditCardList.adapter = adapter
        binding.axsChooseCreditCardList.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        model.cards.observe(viewLifecycleOwner, { state ->
            binding.axsChooseCreditCardProgress.makeVisibleOrGone(state.isLoading)
            // While loading, the previous list and banner are left untouched; only the spinner
            // changes.
            if (state.isLoading) {
                return@observe
            }

            when (val cardsState = state.data) {
                // Idle and a missing state change nothing on screen.
                ChooseCreditCardViewModel.CardsState.Idle, null -> Unit

                is ChooseCreditCardViewModel.CardsState.Error -> {
                    // Without a server message the banner offers a reload instead of a close icon
                    val isEmpty = cardsState.e?.message == null
                    binding.axsChooseCreditCardBanner.reset()
                        .message(
                            AXSBanner.Type.Warning,
                            cardsState.e?.message
                                ?: getString(R.string.axs_app_unknown_error_action_retry)
                        )
                        .apply {
                            if (isEmpty) {
                                button(R.string.axs_app_error_reload) { model.reload() }
                            } else {
                                icon(R.drawable.axs_ic_close) { it.hide() }
                            }
                        }
                        .show()
                }

                is ChooseCreditCardViewModel.CardsState.Loaded -> {
                    // The whole list is swapped, so a full refresh is used instead of per-item
                    // notifications.
                    adapter.data = cardsState.cards
                    @Suppress("NotifyDataSetChanged")
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // Every visible row is rebound because each CardHolder asks model.isSelected during bind
        // to set its radio button; the review button works only while some card is selected.
        model.selectedCard.observe(viewLifecycleOwner, { card ->
            binding.axsChooseCreditCardReviewListingBtn.isEnabled = card != null
            @Suppress("NotifyDataSetChanged")
            adapter.notifyDataSetChanged()
        })

        // A non-null id means a card was just added: show the success banner, then reload passing
        // that id; null hides any banner, including an error one.
        sharedModel.cardAddedSettlementId.observe(viewLifecycleOwner, { settlementId ->
            if (settlementId != null) {
                onCardAdded()
                model.reload(settlementId)
            } else {
                binding.axsChooseCreditCardBanner.hide()
            }
        })
    }

    /**
     * The toolbar home action follows the same rules as the back key.
     */
    override fun onHomePressed(): Boolean {
        return onBackPressed()
    }

    override fun onBackPressed(): Boolean {
        // Veritix orders go up to the order-details destination instead of taking the default back
        // handling.
        return if (model.order.system == AXSOrder.System.Veritix) {
            getNavController().navigateUp(R.id.axs_order_details, true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        sharedModel.clearNotification()
    }

    private fun onCardAdded() {
        binding.axsChooseCreditCardBanner.reset()
            .icon(R.drawable.axs_ic_close) { sharedModel.clearNotification() }
            .message(AXSBanner.Type.Success, R.string.axs_choose_credit_notification_success)
            .show()

        binding.axsChooseCreditCardList.scrollToPosition(0)
    }

    inner class AddCardFooterHolder(parent: ViewGroup) :
        SimpleViewHolder<Unit>(R.layout.axs_sell_choose_card_add_list_item, parent) {
        init {
            itemView.setOnClickListener {
                getNavController().navigate(
                    ChooseCreditCardFragmentDirections.actionAxsChooseCreditCardToAddCreditCard(model.order.uniqueOrderId)
                )
            }
        }
    }

    inner class CardHolder(parent: ViewGroup) : SimpleViewHolder<AXSCreditCard>(
        layoutRes = R.layout.axs_sell_choose_card_list_item,
        parent = parent
    ) {
        init {
            itemView.setOnClickListener {
                // Item is null until the first bind, so a tap before then is ignored.
                item?.let { model.selectCard(it) }
            }
        }

        override fun bind(item: AXSCreditCard) {
            super.bind(item)

            val binding = AxsSellChooseCardListItemBinding.bind(itemView)
            // For example, a card of a known type with an icon shows the type title plus last
            // digits and the icon; with no icon the image is hidden.
            val cardTypeData = Cards.getCardTypeData(item.type)
            binding.axsListItemCreditCardTitle.text = getString(
                R.string.axs_credit_card_title_format,
                getString(cardTypeData.titleRes),
                item.lastDigits
            )

            cardTypeData.iconRes?.let {
                binding.axsListItemCreditCardTypeImg.setImageResource(it)
            }
            // Hiding matters for recycled rows, which could otherwise keep an icon set for a
            // previous card.
            binding.axsListItemCreditCardTypeImg.makeVisibleOrGone(cardTypeData.iconRes != null)
            binding.axsListItemCreditCardRadioBtn.isChecked = model.isSelected(item)
        }
    }
}
