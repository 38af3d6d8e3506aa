/*
 * Routes the upcoming-event tab straight onward: an unauthorized user goes to the auth screen;
 * otherwise the view model's order decides between logging analytics and then opening that order's
 * details, or showing the no-upcoming-events screen.
 */
package com.belrelia.sdk.ui.content.tickets.upcoming

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class UpcomingEventFragment : BaseFragment<ViewBinding>() {

    private val model: UpcomingEventViewModel by viewModel()
    private val analyticsProvider: AnalyticsProvider by inject()

    init {
        configureFragment {
            setContentType(ContentType.TABS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Authorization is checked before the order is read, and the early return keeps an
        // unauthorized user from also setting off a second navigation below.
        if (!model.authorized) {
            getNavController(this).navigate(UpcomingEventFragmentDirections.actionAxsUpcomingEventToAuth())
            return
        }

        val order = model.order

        when {
            order != null -> {
                // The event id and title are sent as a map under fixed key names, and either value
                // can be null when the order has no event.
                analyticsProvider.trackEventWithValue(
                    "UpcomingEvent", mapOf(
                        "eventID" to model.order?.event?.id,
                        "eventName" to model.order?.event?.title
                    )
                )
                getNavController(this).navigate(
                    UpcomingEventFragmentDirections.actionAxsUpcomingEventToOrderDetails(
                        model.order!!.uniqueOrderId
                    )
                )
            }
            else -> getRawNavController().navigate(
                UpcomingEventFragmentDirections.actionAxsUpcomingEventToNoUpcomingEvents()
            )
        }
    }
}
