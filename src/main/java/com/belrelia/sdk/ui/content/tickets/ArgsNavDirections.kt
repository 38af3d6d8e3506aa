package com.belrelia.sdk.ui.content.tickets

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * A navigation action with its destination's arguments, as the Directions classes build them.
 */
internal data class ArgsNavDirections(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections
