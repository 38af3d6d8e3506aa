package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.content.tickets.TicketsSharedViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK's screens, plugged in with `AXSSDK.init(context, config).plugin(AXSUI.INSTANCE)`: it
 * brings the view models that they take from Koin.
 */
object AXSUI {
    internal val modules: List<Module> = listOf(
        module {
            viewModel { AppViewModel(get(), get()) }
            viewModel { TicketsSharedViewModel() }
        }
    )
}
