/*
 * OTP error for ticket transfers that runs the base parsing first and then sets cfBlocked when the
 * HTTP code is 429.
 */
package com.belrelia.sdk.api.models.user.tickets.transfer

import com.belrelia.sdk.api.models.token.AXSOtpError

class AXSTransferError: AXSOtpError() {

    /**
     * Are we blocked by CF
     */
    var cfBlocked : Boolean by map
        internal set

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)
        if (code == 429) {
            cfBlocked = true
        }
    }

}
