package com.belrelia.sdk.migrations

/**
 * One step that brings data stored by an older SDK version to the form a newer one reads.
 */
interface Migration {
    suspend fun invoke()
}
