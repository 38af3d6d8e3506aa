package com.belrelia.sdk.core.utils

/**
 * Runs the receiver's expression for its effect and gives [value]: `doSomething().so(true)`.
 */
fun <T> Any?.so(value: T): T = value

/**
 * The same as a call: `so(doSomething(), true)`.
 */
@JvmName("soOf")
fun <T> so(effect: Any?, value: T): T = value
