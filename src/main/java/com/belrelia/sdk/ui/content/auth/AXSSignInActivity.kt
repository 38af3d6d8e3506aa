package com.belrelia.sdk.ui.content.auth

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

/**
 * The sign-in screen: it hosts the auth graph and finishes with RESULT_OK once the user is signed
 * in.
 */
class AXSSignInActivity : AXSIntegrationActivity(R.navigation.axs_auth)
