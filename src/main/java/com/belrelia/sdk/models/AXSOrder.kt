package com.belrelia.sdk.models

/**
 * One order of the user's order history.
 */
data class AXSOrder(
    val scheduleType: ScheduleType?
) {
    /** Which parts of the event's date and time are announced. */
    enum class ScheduleType {
        Standard,
        DateNotAnnounced,
        TimeNotAnnounced,
        DateTimeNotAnnounced
    }
}
