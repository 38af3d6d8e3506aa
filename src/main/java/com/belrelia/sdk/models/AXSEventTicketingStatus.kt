package com.belrelia.sdk.models

/** What became of an event's ticketing when it did not go ahead as planned. */
enum class AXSEventTicketingStatus { Cancelled, Postponed, Rescheduled }
