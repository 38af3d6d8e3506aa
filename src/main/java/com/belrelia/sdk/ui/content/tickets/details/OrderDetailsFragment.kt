/*
 * Turns the order-details navigation entry into a redirect to a ticket screen. When the view is
 * created, it asks OrderDetailsViewModel for a TargetScreen, passing whether the navigation
 * controller reports the R.id.axs_upcoming_event id. It then navigates with the matching generated
 * action, carrying the order's uniqueOrderId. The view model is keyed by the order id from the
 * navigation arguments, so both lookups depend on those arguments.
 */
package com.belrelia.sdk.ui.content.tickets.details

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.tickets.details.OrderDetailsViewModel.TargetScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import androidx.viewbinding.ViewBinding

internal class OrderDetailsFragment : BaseFragment<ViewBinding>() {

    private val args: OrderDetailsFragmentArgs by navArgs()

    /**
     * Koin builds the view model with args.orderId as its parameter, so the navigation arguments
     * must be readable by the time model is first touched.
     */
    private val model: OrderDetailsViewModel by viewModel { parametersOf(args.orderId) }

    /**
     * Evaluated once, on its first read in onViewCreated, and then cached for the fragment's
     * lifetime.
     */
    private val isUpcomingMode: Boolean by lazy { getNavController(this).has(R.id.axs_upcoming_event) }

    init {
        configureFragment { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ListingDetails is the only target that also passes the listing id and the ticket ids,
        // converted to an array for the action. Any target not matched above makes the fragment
        // navigate up instead.
        when (val target = model.getTargetScreen(isUpcomingMode)) {
            is TargetScreen.ETicket -> getNavController(this).navigate(
                OrderDetailsFragmentDirections.actionAxsOrderDetailsToETickets(target.order.uniqueOrderId)
            )

            is TargetScreen.MobileId -> getNavController(this).navigate(
                OrderDetailsFragmentDirections.actionAxsOrderDetailsToMobileId(target.order.uniqueOrderId)
            )

            is TargetScreen.Outbox -> getNavController(this).navigate(
                OrderDetailsFragmentDirections.actionAxsOrderDetailsToOutbox(target.order.uniqueOrderId)
            )

            is TargetScreen.Mixed -> getNavController(this).navigate(
                OrderDetailsFragmentDirections.actionAxsOrderDetailsToMixedTickets(target.order.uniqueOrderId)
            )

            is TargetScreen.ListingDetails -> getNavController(this).navigate(
                OrderDetailsFragmentDirections.actionAxsOrderDetailsToReviewListing(
                    target.order.uniqueOrderId,
                    target.listing.id,
                    target.ticketsIds.toTypedArray(),
                )
            )

            else -> navigateUp()
        }
    }
}
