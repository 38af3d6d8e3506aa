/*
 * Supplies the shared email validation pattern from Constants on each call.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.data.Constants

internal object ShareETicketsEmailRegexp : () -> String {

    override fun invoke(): String = Constants.VALIDATION_EMAIL_REGEXP
}
