package com.belrelia.sdk.ui.content.tickets.transfer

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.usecases.user.tickets.FindOrderById

/**
 * The start of a transfer or a share: some of the order's [tickets] and a recipient by name and
 * e-mail, the e-mail matching [emailRegexp]'s pattern; [ready] once all of it is given.
 */
abstract class TicketsRecipientViewModel(
    orderId: String,
    findOrderById: FindOrderById,
    emailRegexp: () -> String
) : BaseViewModel() {

    val order: AXSOrder = findOrderById(FindOrderById.Request(orderId)).data!!.order

    /** The tickets that can be chosen. */
    abstract val tickets: List<AXSTicket>

    private val form = InputForm()
    private val emailPattern = Regex(emailRegexp())

    val firstName = form.register("").require { it.isNotBlank() }
    val lastName = form.register("").require { it.isNotBlank() }
    val email = form.register("").require { emailPattern.matches(it.trim()) }

    /** The ids of the chosen tickets. */
    val selected = form.register(emptySet<String>()).require { it.isNotEmpty() }

    val ready: AppLiveData<Boolean> = form.ready

    fun select(ticket: AXSTicket, chosen: Boolean) {
        val ids = selected.value
        selected.value = if (chosen) ids + ticket.id else ids - ticket.id
    }

    /** The chosen tickets' ids, in the order of [tickets]. */
    val selectedIds: Array<String> get() = tickets.map { it.id }.filter { it in selected.value }.toTypedArray()
}
