/*
 * Returns Constants.VALIDATION_EMAIL_REGEXP, the same pattern that ShareETicketsEmailRegexp
 * returns.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.data.Constants

internal object TransferFlashTicketsEmailRegexp : () -> String {

    override fun invoke(): String = Constants.VALIDATION_EMAIL_REGEXP
}
