package com.belrelia.sdk.ui.base.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Main (UI) thread dispatcher. */
val UI: CoroutineDispatcher get() = Dispatchers.Main

/** Dispatcher for blocking I/O (network, disk). */
val IO: CoroutineDispatcher get() = Dispatchers.IO

/** Dispatcher for CPU-bound background work. */
val BG: CoroutineDispatcher get() = Dispatchers.Default
