package com.belrelia.sdk.core.utils

/**
 * Runs the receiver's expression for its effect and gives [value]: `doSomething().so(true)`.
 */
fun <T> Any?.so(value: T): T = value
