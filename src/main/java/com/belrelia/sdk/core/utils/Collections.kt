package com.belrelia.sdk.core.utils

/** Whether [selector] gives every element the same value (true for an empty list). */
fun <T> List<T>.sameBy(selector: (T) -> Any?): Boolean = map(selector).distinct().size <= 1
