package com.belrelia.sdk.ui.content.tickets.details

import android.content.Context
import androidx.fragment.app.Fragment
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.data.DateFormatStyle
import com.belrelia.sdk.ui.data.timeFormatter
import java.util.Date

/** Texts shared by the ticket-details screens. */
object Details {
    /** "Last updated at TIME" (HTML). */
    fun lastUpdateDescription(date: Date, context: Context): String =
        context.getString(R.string.axs_ticket_detail_last_updated_format, Services.timeFormatter(DateFormatStyle.Short).format(date))
}

/** The order a details screen shows: its "orderId" argument. */
internal val Fragment.orderIdArgument: String get() = requireArguments().getString("orderId")!!
