/*
 * Internal data classes whose fields carry one request body, or one answer's list or status.
 */
package com.belrelia.sdk.repositories.impl.user

import com.belrelia.sdk.api.models.user.AXSRecentContact
import com.belrelia.sdk.api.models.user.UserAttribute
import com.belrelia.sdk.models.AXSCustomerInfo

/* Request bodies and response envelopes of [UserApi]. */

internal data class SetPasswordPayload(val userId: String, val password: String)

/**
 * Wraps the attribute list as the body's attributes field.
 */
internal data class AdditionalAttributesPayload(val attributes: List<UserAttribute>)

internal data class RecentTransferredContactListResponse(val transferredContactList: List<AXSRecentContact>)

internal data class Get1099StatusResponse(val status: String)

internal data class GetCustomersDataResponse(val customers: List<AXSCustomerInfo>)
