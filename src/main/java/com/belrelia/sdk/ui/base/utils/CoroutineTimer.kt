package com.belrelia.sdk.ui.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Calls its period action after [delay] ms and then every [period] ms, in a coroutine of the
 * scope it is started in (so it stops with that scope).
 */
class CoroutineTimer(private val delay: Long, private val period: Long) {
    private var action: () -> Unit = {}
    private var job: Job? = null

    fun onPeriod(action: () -> Unit) = apply { this.action = action }

    /** Starts the timer unless it is already running. */
    fun start(scope: CoroutineScope, context: CoroutineContext) {
        if (job?.isActive == true) return
        job = scope.launch(context) {
            delay(delay)
            while (isActive) {
                action()
                delay(period)
            }
        }
    }

    /** Stops the running timer and starts it again, so the first call comes a full delay later. */
    fun restart(scope: CoroutineScope, context: CoroutineContext) {
        job?.cancel()
        start(scope, context)
    }
}
