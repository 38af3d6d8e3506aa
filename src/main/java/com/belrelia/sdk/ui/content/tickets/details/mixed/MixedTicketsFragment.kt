package com.belrelia.sdk.ui.content.tickets.details.mixed

import com.belrelia.sdk.ui.content.tickets.details.outbox.OrderTicketsFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.belrelia.sdk.ui.content.tickets.details.orderIdArgument

/** An order of which the user holds some tickets: those, then where the others went. */
internal class MixedTicketsFragment : OrderTicketsFragment() {
    private val model: MixedTicketsViewModel by viewModel { parametersOf(orderIdArgument) }
    override val order get() = model.order
    override val tickets get() = model.tickets
}
