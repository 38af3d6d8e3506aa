package com.belrelia.sdk.models

/** A bank account of a Flash user that sales are paid out to. */
data class AXSBankAccount(val id: String, val bankName: String?, val lastDigits: String?)

/** The details of a bank account to add. */
data class AXSBankAccountAttributes(
    val accountHolderName: String,
    val routingNumber: String,
    val accountNumber: String
)
