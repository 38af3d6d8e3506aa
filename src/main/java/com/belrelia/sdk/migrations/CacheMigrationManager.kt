package com.belrelia.sdk.migrations

import com.belrelia.sdk.migrations.impl.LegacyProfileMigration
import com.belrelia.sdk.migrations.impl.Migration_5_8
import com.belrelia.sdk.migrations.impl.ProfileRegionMigration
import com.belrelia.sdk.migrations.version.VersionParser

class CacheMigrationManager(
    private val versionParser: VersionParser,
    legacyProfileMigration: LegacyProfileMigration,
    profileRegionMigration: ProfileRegionMigration,
    migration58: Migration_5_8
) : MigrationManager {

    /**
     * Sorted by version, so migrations run oldest first and each may rely on the earlier ones.
     */
    private val migrations = sortedMapOf<Version, Migration>(
        Version(5, 2, 2, 0) to profileRegionMigration,
        Version(5, 0, 0, 0) to legacyProfileMigration ,
        Version(5, 8, 0, 0) to migration58,
    )

    override suspend fun runMigrations(
        previousVersion: String,
        currentVersion: String
    ) {
        // Example: from Version(5,0,0,0) to Version(5,8,0,0) runs the 5.2.2 and 5.8 entries; 5.0
        // is skipped because the lower bound is exclusive.
        val fromVersion = versionParser.parse(previousVersion)
        val toVersion = versionParser.parse(currentVersion)

        // Run every migration whose version lies after the previous one and up to the current one
        migrations.filter { (key, _) ->
            fromVersion < key && toVersion >= key
        }.values.forEach {
            it.invoke()
        }
    }
}
