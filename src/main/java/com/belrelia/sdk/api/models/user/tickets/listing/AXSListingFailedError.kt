package com.belrelia.sdk.api.models.user.tickets.listing

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError

/**
 * Why listing tickets for sale, or retracting a listing, failed.
 */
class AXSListingFailedError : AXSAuthorizationApiError()
