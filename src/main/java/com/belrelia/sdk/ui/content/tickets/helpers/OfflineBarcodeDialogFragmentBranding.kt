/*
 * Resolves a BrandingManager from the Koin scope of the given Android component whenever it is
 * invoked. It passes along the stored qualifier and parameters supplier.
 */
package com.belrelia.sdk.ui.content.tickets.helpers

import android.content.ComponentCallbacks
import com.belrelia.sdk.repositories.branding.BrandingManager
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class OfflineBarcodeDialogFragmentBranding(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: Function0<DefinitionParameters>?) : Function0<BrandingManager> {
	/**
	 * Each call repeats the lookup, so any caching of the result is up to the caller.
	 */
	override operator fun invoke(): com.belrelia.sdk.repositories.branding.BrandingManager = callbacks.getKoinScope().get(BrandingManager::class, qualifier, parameters) }
