package com.belrelia.sdk.api.models.content.events

/**
 * Paging of a list answer: the page given, its size and how many items there are in all.
 */
data class AXSMetaInfo(
    val page: Int,
    val rows: Int,
    val total: Int,
)
