package com.belrelia.sdk.migrations

/**
 * An SDK version of four numbers, ordered part by part from [major] down.
 */
data class Version(val major: Int, val minor: Int, val patch: Int, val build: Int) : Comparable<Version> {

    override fun compareTo(other: Version): Int =
        compareValuesBy(this, other, Version::major, Version::minor, Version::patch, Version::build)
}
