package com.belrelia.sdk.ui.base.data

/**
 * The formatting services of the SDK's screens: its date and time formatters are extension
 * functions in `com.belrelia.sdk.ui.data`.
 */
object Services
