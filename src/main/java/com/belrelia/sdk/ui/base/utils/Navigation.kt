package com.belrelia.sdk.ui.base.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/**
 * The navigation of a fragment: the [NavController] of its host with the SDK's ways back up
 * (to a given destination, or closing the host screen when there is nowhere to go up to).
 */
class AppNavController(private val fragment: Fragment) {
    val raw: NavController get() = fragment.findNavController()

    fun navigate(directions: NavDirections) = raw.navigate(directions)

    /**
     * Goes up one destination. With [finishIfLast], the host activity is finished when this is
     * the last destination.
     */
    fun navigateUp(finishIfLast: Boolean = false): Boolean =
        raw.navigateUp() || (finishIfLast && finishHost())

    /** Pops the back stack up to [destinationId] (and that destination too if [inclusive]). */
    fun navigateUp(@IdRes destinationId: Int, inclusive: Boolean = false): Boolean =
        raw.popBackStack(destinationId, inclusive)

    /** Whether [destinationId] is on the back stack. */
    fun has(@IdRes destinationId: Int): Boolean =
        runCatching { raw.getBackStackEntry(destinationId) }.isSuccess

    private fun finishHost(): Boolean = fragment.activity?.also { it.finish() } != null
}

@JvmName("navControllerOf")
fun getNavController(fragment: Fragment) = AppNavController(fragment)

fun Fragment.getNavController() = AppNavController(this)

val Fragment.navController: AppNavController
    @JvmName("navController") get() = AppNavController(this)
