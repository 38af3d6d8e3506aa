package com.belrelia.sdk.ui.content.account

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

/**
 * The user's account screens, opened after signing out of Your Tickets.
 */
class AXSMyAccountActivity : AXSIntegrationActivity(R.navigation.axs_my_account)
