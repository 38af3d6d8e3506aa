/*
 * Resolves the GetCurrentUserProfile use case from the Koin scope of the given Android component
 * whenever it is invoked. It passes along the stored qualifier and parameters supplier.
 */
package com.belrelia.sdk.ui.content.tickets.helpers

import android.content.ComponentCallbacks
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class OfflineBarcodeDialogFragmentUserProfile(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: Function0<DefinitionParameters>?) : Function0<GetCurrentUserProfile> {
	/**
	 * A null qualifier or a null parameters supplier is forwarded unchanged to the scope lookup.
	 */
	override operator fun invoke(): com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile = callbacks.getKoinScope().get(GetCurrentUserProfile::class, qualifier, parameters) }
