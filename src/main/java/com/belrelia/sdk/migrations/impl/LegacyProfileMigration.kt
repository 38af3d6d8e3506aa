package com.belrelia.sdk.migrations.impl

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.utils.SharedPrefsDelegate.Companion.fromJsonOrDefault
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.models.AXSUserProfile
import com.google.gson.Gson

/**
 * SDKs before 5.0 kept the signed-in profile under another key of the same preferences file: this
 * moves it to [CacheManager.userProfile], unless a profile is stored there already.
 */
class LegacyProfileMigration(
    private val cache: CacheManager
) : Migration {
    override suspend fun invoke() {
        if (cache.userProfile != null) return
        val legacy = cache.getCustomValueByKey(KEY_LEGACY_PROFILE) ?: return
        Gson().fromJsonOrDefault(legacy, AXSUserProfile::class.java) { null }?.let { cache.userProfile = it }
    }

    companion object {
        const val KEY_LEGACY_PROFILE = "com.axssdk.user_profile"
    }
}
