package com.belrelia.sdk.migrations

/**
 * Runs the migrations that lie between the version that stored the data and the running one.
 */
interface MigrationManager {
    suspend fun runMigrations(previousVersion: String, currentVersion: String)
}
