/*
 * Updates the cached user profile so that each linked flash user, both in the list and the single
 * linked one, carries a regionId copied from its own region.
 */
package com.belrelia.sdk.migrations.impl

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSUserProfile

class ProfileRegionMigration(
    private val cache: CacheManager
) : Migration {
    override suspend fun invoke() {
        // Does nothing when no profile is cached; otherwise assigns a modified copy back to the
        // cache.
        cache.userProfile?.let { profile ->
            cache.userProfile = profile.copy(
                linkedFlashUsers = profile.linkedFlashUsers.map { user ->
                    user.withFixedRegionId()
                },
                linkedFlashUser = profile.linkedFlashUser?.withFixedRegionId()
            )
        }
    }

    /**
     * Overwrites any existing regionId, so running the migration twice gives the same result.
     */
    private fun AXSFlashUser.withFixedRegionId(): AXSFlashUser {
        return copy(regionId = region.regionId)
    }
}
