package com.belrelia.sdk.migrations.version

import com.belrelia.sdk.migrations.Version

/**
 * Reads "5.2.2" or "5.8.0.0" as a [Version]. Missing or non-numeric parts read as 0, so the empty
 * version of a cache that never stored one is the oldest of all.
 */
class VersionParser {

    fun parse(version: String): Version {
        val parts = version.split('.').map { it.trim().toIntOrNull() ?: 0 }
        fun part(index: Int) = parts.getOrElse(index) { 0 }
        return Version(part(0), part(1), part(2), part(3))
    }
}
