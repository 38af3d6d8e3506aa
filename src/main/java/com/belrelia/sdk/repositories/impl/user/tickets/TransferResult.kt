/*
 * Outcome of a transfer, holding only whether it succeeded.
 */
package com.belrelia.sdk.repositories.impl.user.tickets

data class TransferResult(val success: Boolean)
