package com.belrelia.sdk.models

/**
 * One order of the user's order history: its event, its tickets and the ids the ticketing
 * systems know it by.
 */
data class AXSOrder(
    val scheduleType: ScheduleType?,
    val uniqueOrderId: String = "",
    val orderNumber: String = "",
    val rawSystem: String = "",
    val region: AXSRegionData = AXSRegionData.US,
    val contextId: String? = null,
    val memberId: Long? = null,
    val eventCode: String? = null,
    val veritixEventId: String? = null,
    val veritixEventZoneId: String? = null,
    val currencyCode: String? = null,
    val event: AXSEvent = AXSEvent(),
    val tickets: List<AXSTicket> = emptyList(),
    /** The member's mobile ID code, shown as the order's only barcode when given. */
    val mobileId: String? = null,
    val walletSupported: Boolean = false,
    /** Where the order's refund stands (GetOrderStatus reads it), and its offers. */
    val refundStatus: String? = null,
    val livestreamUrl: String? = null,
    val upgradeOfferId: String? = null
) {
    /** The tickets the user holds. */
    val availableTickets: List<AXSTicket> get() = tickets.filter { it.status.isAvailable }

    /** Which parts of the event's date and time are announced. */
    enum class ScheduleType {
        Standard,
        DateNotAnnounced,
        TimeNotAnnounced,
        DateTimeNotAnnounced
    }

    /** The ticketing system that sold the order, as [rawSystem] names it. */
    enum class System { Veritix, Flash, Unknown }

    val system: System
        get() = System.values().firstOrNull { it.name.equals(rawSystem, true) } ?: System.Unknown
}
