/*
 * Turns order-history JSON into the SDK's order models, with one Gson deserializer for each model
 * type. Each subclass implements read on a JsonObject, and the base class's deserialize unwraps
 * the element and calls it. The model and models helpers hand nested objects and arrays back to
 * the Gson context. So the history reads its orders, each order its event and tickets, the event
 * its venue, and each ticket its listing and transfer recipient, each through the adapter Gson has
 * registered for that type. Optional fields go through the opt helpers and fall back to defaults
 * or null, but the few members read with get must be present, or the read throws.
 */
package com.belrelia.sdk.repositories.impl.user.tickets.orderhistory

import com.belrelia.sdk.core.R
import com.belrelia.sdk.core.api.optInt
import com.belrelia.sdk.core.api.optJsonObject
import com.belrelia.sdk.core.api.optLong
import com.belrelia.sdk.core.api.optBoolean
import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.AXSEvent
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTime
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.models.AXSVenue
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Reads one model from the order-history APIs' JSON object; nested models go back through the
 * Gson context, so each type uses its own registered adapter.
 */
abstract class OrderHistoryModelDeserializer<T> : JsonDeserializer<T> {
    /**
     * Declared as an extension on the context, so that subclasses can call model and models inside
     * read without passing the context around.
     */
    abstract fun JsonDeserializationContext.read(json: JsonObject): T

    /**
     * asJsonObject throws when the element is not a JSON object, so an array or primitive where a
     * model is expected fails the whole parse.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T =
        context.read(json.asJsonObject)

    /**
     * Gives null when optJsonObject finds nothing under name; otherwise the object goes to the
     * context, which picks the adapter registered for M.
     */
    protected inline fun <reified M> JsonDeserializationContext.model(json: JsonObject, name: String): M? =
        json.optJsonObject(name)?.let { deserialize<M>(it, M::class.java) }

    /**
     * Gson's getAsJsonArray gives null for an absent member, so a missing array yields an empty
     * list rather than an error; a member that is not an array throws.
     */
    protected inline fun <reified M> JsonDeserializationContext.models(json: JsonObject, name: String): List<M> =
        json.getAsJsonArray(name)?.map { deserialize<M>(it, M::class.java) }.orEmpty()
}

/** `{"orders": [...]}`. */
class OrderHistoryDeserializer : OrderHistoryModelDeserializer<AXSOrderHistory>() {
    /**
     * A response with no orders member gives a history with an empty list.
     */
    override fun JsonDeserializationContext.read(json: JsonObject) = AXSOrderHistory(models(json, "orders"))
}

/** One order; an event with no title gets the string that [getString] gives. */
class OrderDeserializer(private val getString: (Int) -> String) : OrderHistoryModelDeserializer<AXSOrder>() {
    /**
     * getString maps a string resource id to text; it is used only for the untitled-event
     * fallback.
     */
    override fun JsonDeserializationContext.read(json: JsonObject): AXSOrder {
        // A missing event becomes a default AXSEvent, which then goes through the same blank-title
        // check below.
        val event = model<AXSEvent>(json, "event") ?: AXSEvent()
        // Enum.valueOf throws on a scheduleType name it does not know, and orderId must be
        // present. When no AXSRegionData entry's regionId equals the JSON value, the region falls
        // back to US. The title check uses isBlank, so a title of "  " is replaced as well.
        return AXSOrder(
            scheduleType = json.optString("scheduleType")?.let { AXSOrder.ScheduleType.valueOf(it) },
            uniqueOrderId = json.get("orderId").asString,
            orderNumber = json.optString("orderNumber").orEmpty(),
            rawSystem = json.optString("system").orEmpty(),
            region = AXSRegionData.values().firstOrNull { it.regionId == json.optString("regionId") } ?: AXSRegionData.US,
            contextId = json.optString("contextId"),
            memberId = json.optLong("memberId"),
            eventCode = json.optString("eventCode"),
            veritixEventId = json.optString("veritixEventId"),
            veritixEventZoneId = json.optString("veritixEventZoneId"),
            currencyCode = json.optString("currencyCode"),
            event = if (event.title.isBlank()) event.copy(title = getString(R.string.axs_order_event_untitled)) else event,
            tickets = models(json, "tickets"),
            mobileId = json.optString("mobileId"),
            walletSupported = json.optBoolean("walletSupported") ?: false,
            refundStatus = json.optString("refundStatus"),
            livestreamUrl = json.optString("livestreamUrl"),
            upgradeOfferId = json.optString("upgradeOfferId")
        )
    }
}

/** An order's event; its local start is shown in the venue's time zone. */
class EventDeserializer : OrderHistoryModelDeserializer<AXSEvent>() {
    /**
     * The local start and doors-open times take the date parsed from the raw string and pair it
     * with the event's timeZone. Both doors-open fields come from the single doorsOpen string,
     * while the start has its own startDateUTC member.
     */
    override fun JsonDeserializationContext.read(json: JsonObject) = AXSEvent(
        id = json.optString("eventId"),
        title = json.optString("title").orEmpty(),
        startDate = AXSTime(AXSTime(json.optString("startDate")).date, json.optString("timeZone")),
        startDateUTC = AXSTime(json.optString("startDateUTC")),
        doorsOpenedTime = AXSTime(AXSTime(json.optString("doorsOpen")).date, json.optString("timeZone")),
        doorsOpenedTimeUTC = AXSTime(json.optString("doorsOpen")),
        venue = model(json, "venue") ?: AXSVenue(),
        ticketingVeritixEventId = json.optString("veritixEventId"),
        livestreamEnabled = json.optBoolean("livestream") ?: false,
        isDateOnly = json.optBoolean("dateOnly") ?: false
    )
}

/** An event's venue. */
class VenueDeserializer : OrderHistoryModelDeserializer<AXSVenue>() {
    /**
     * The arguments are positional in the order id, title, city, state, and only the title is
     * given a default of an empty string.
     */
    override fun JsonDeserializationContext.read(json: JsonObject) =
        AXSVenue(json.optString("venueId"), json.optString("title").orEmpty(), json.optString("city"), json.optString("state"))
}

/** One ticket, with its listing and transfer recipient when it has them. */
class TicketDeserializer : OrderHistoryModelDeserializer<AXSTicket>() {
    /**
     * ticketId must be present. A status name the enum does not know throws, and an absent status
     * becomes Available. The listing and transfer recipient are null when their objects are
     * missing, and every flag defaults to false.
     */
    override fun JsonDeserializationContext.read(json: JsonObject) = AXSTicket(
        id = json.get("ticketId").asString,
        number = json.optInt("number"),
        status = json.optString("status")?.let { AXSTicket.Status.valueOf(it) } ?: AXSTicket.Status.Available,
        section = json.optString("section"),
        row = json.optString("row"),
        seat = json.optString("seat"),
        priceCode = json.optString("priceCode"),
        primaryOrderId = json.optString("primaryOrderId"),
        primarySeatGroupId = json.optString("seatGroupId"),
        primarySeatId = json.optString("seatId"),
        flashBarcode = json.optString("flashBarcode"),
        listing = model(json, "listing"),
        transferRecipient = model(json, "transferRecipient"),
        barcode = json.optString("barcode"),
        canTransfer = json.optBoolean("canTransfer") ?: false,
        transferStartDate = AXSTime(json.optString("transferStartDate")),
        canSell = json.optBoolean("canSell") ?: false,
        listingStartDate = AXSTime(json.optString("listingStartDate")),
        displaySeatLocator = json.optBoolean("displaySeatLocator") ?: false,
        canTransferSeatLocator = json.optBoolean("canTransferSeatLocator") ?: false
    )
}

/** Whom a ticket was transferred to. */
class TransferRecipientDeserializer : OrderHistoryModelDeserializer<AXSTransferRecipient>() {
    /**
     * The arguments are positional in the order first name, last name, email, message; each one is
     * whatever optString gives.
     */
    override fun JsonDeserializationContext.read(json: JsonObject) = AXSTransferRecipient(
        json.optString("firstName"), json.optString("lastName"), json.optString("email"), json.optString("message")
    )
}

/** A ticket's resale listing. */
class ListingDeserializer : OrderHistoryModelDeserializer<AXSOfferListing>() {
    /**
     * listingId and pricePerTicket must be present. The two formats are null when their integers
     * are absent; otherwise each enum's parse reads them.
     */
    override fun JsonDeserializationContext.read(json: JsonObject) = AXSOfferListing(
        json.get("listingId").asString,
        json.get("pricePerTicket").asFloat,
        AXSTime(json.optString("created")),
        json.optString("notes"),
        AXSTime(json.optString("expires")),
        json.optInt("expirationFormat")?.let { AXSOfferListing.ExpirationFormat.parse(it) },
        json.optInt("splitFormat")?.let { AXSOfferListing.SplitFormat.parse(it) }
    )
}
