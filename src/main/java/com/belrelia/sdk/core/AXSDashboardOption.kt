/*
 * Describes one dashboard entry: title, optional icon and target URL.
 */
package com.belrelia.sdk.core

data class AXSDashboardOption(
    val title: String,
    val icon: AXSDashboardOptionIcon = AXSDashboardOptionIcon.None,
    val url: String,
)
