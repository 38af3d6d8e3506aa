/*
 * Maps each dashboard icon choice to a drawable resource id. None carries a null id so an option
 * can appear without an icon, and it is the default icon in AXSDashboardOption and
 * addDashboardOption.
 */
package com.belrelia.sdk.core

import androidx.annotation.DrawableRes

enum class AXSDashboardOptionIcon(
    @DrawableRes val icon: Int?,
) {
    AccountInfo(icon = R.drawable.axs_ic_fa_dashboard_account),
    ManageTickets(icon = R.drawable.axs_ic_fa_dashboard_manage_tickets),
    Returns(icon = R.drawable.axs_ic_fa_dashboard_returns),
    Reservations(icon = R.drawable.axs_ic_fa_dashboard_reservations),
    Offers(icon = R.drawable.axs_ic_fa_dashboard_offers),
    Waitlist(icon = R.drawable.axs_ic_fa_dashboard_waitlist),
    PaymentPlan(icon = R.drawable.axs_ic_fa_dashboard_payment_plan),
    Generic(icon = R.drawable.axs_ic_fa_dashboard_general),
    None(icon = null)
}
