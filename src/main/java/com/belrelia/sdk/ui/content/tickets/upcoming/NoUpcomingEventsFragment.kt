package com.belrelia.sdk.ui.content.tickets.upcoming

import androidx.viewbinding.ViewBinding
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment

/**
 * Tells the signed-in user they hold no tickets for an upcoming event.
 */
class NoUpcomingEventsFragment : BaseFragment<ViewBinding>() {
    init {
        configureFragment {
            setContentType(ContentType.TABS)
            setLayout(R.layout.axs_tickets_no_upcoming_events)
        }
    }
}
