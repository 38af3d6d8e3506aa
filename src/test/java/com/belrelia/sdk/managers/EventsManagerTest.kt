/*
 * Calls EventsManager and the content use cases from the Koin graph against the events, venues and
 * artists on the test server. Each test first waits in awaitConfig and only then resolves anything
 * from GlobalContext. The default time zone is Los Angeles during every test and is reset
 * afterwards. This lets the date checks show that request dates are sent as UTC instants and that
 * event dates come back as the same instants.
 */
package com.belrelia.sdk.managers

import com.belravel.ServerTest
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.managers.content.events.EventsManager
import com.belrelia.sdk.models.ticketing.AXSTicketingCategory
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem
import com.belrelia.sdk.usecases.content.artists.GetArtistById
import com.belrelia.sdk.usecases.content.artists.GetEventsForArtist
import com.belrelia.sdk.usecases.content.events.GetEventByCategories
import com.belrelia.sdk.usecases.content.events.GetEventById
import com.belrelia.sdk.usecases.content.events.GetEventsByDateRange
import com.belrelia.sdk.usecases.content.events.GetEventsForVenue
import com.belrelia.sdk.usecases.content.events.GetFeaturedEvents
import com.belrelia.sdk.usecases.content.events.GetUpcomingEvents
import com.belrelia.sdk.usecases.content.venues.GetVenueById
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The events jobs through the SDK as the app's start joins it (AXSSDK.init), against the
 * replacement server's events, venues and artists.
 */
@RunWith(RobolectricTestRunner::class)
class EventsManagerTest : ServerTest() {

    companion object {
        /**
         * The pattern's "X" reads an ISO offset such as "Z", so the result is the same instant
         * whatever default zone setZone has set.
         */
        private fun utc(iso: String): Date =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX").parse(iso)!!
    }

    /**
     * A getter, so each use reads the Koin context that is current at that moment.
     */
    private val koin get() = GlobalContext.get()

    /** A device zone far from UTC, set before any request formats its dates. */
    @Before
    fun setZone() = TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))

    @After
    fun tearDown() = TimeZone.setDefault(null)

    @Test
    fun eventsManagerFiltersByCategoryDatesVenueAndId() = runBlocking<Unit> {
        awaitConfig { true }
        val events = koin.get<EventsManager>()
        val categories = listOf(AXSTicketingCategory("Sports"), AXSTicketingCategory("Arts"))

        // With the arguments 1 and 2 the answer lists two events, while meta.total reports 3:
        // total counts every match, not only those returned.
        val byCategory = events.getEventByCategories(GetEventByCategories.Request(categories, 1, 2, utc("2026-01-01T00:00:00Z")))
        assertEquals(listOf("e1", "e3"), byCategory.data!!.events.map { it.id })
        assertEquals(3, byCategory.data!!.meta!!.total)

        // The query dates are sent in UTC whatever the device's zone: e1 starts one second before.
        val range = GetEventsByDateRange.Request(1, 10, utc("2031-01-10T19:30:01Z"), utc("2031-01-31T00:00:00Z"))
        // e1 starts at 19:30:00Z (checked below), so a lower bound of 19:30:01Z drops it. In Los
        // Angeles that bound reads 11:30:01 local time, and sending it that way would have kept
        // e1.
        assertEquals(listOf("e3", "e6"), events.getEventsByDateRange(range).data!!.events.map { it.id })

        // The venue id alone selects the events, here e3 and e4.
        assertEquals(listOf("e3", "e4"), events.getEventForVenue(GetEventsForVenue.Request("v2", 1, 10)).data!!.events.map { it.id })

        // A single-event lookup carries the venue, the promotions and a start date equal to the
        // UTC instant.
        val event = events.getEventById(GetEventById.Request("e1")).data!!.event
        assertEquals("Harbor Arena", event.venue!!.title)
        assertEquals("HAWKS", event.promotions.single().code)
        assertEquals(utc("2031-01-10T19:30:00Z"), event.startDate.date)
        // An unknown id gives null data and an error whose `e` is an AXSApiError.
        val missing = events.getEventById(GetEventById.Request("none"))
        assertEquals(null, missing.data)
        assertTrue(missing.error!!.e is AXSApiError)
    }

    @Test
    fun homeListsAndLookupsComeFromTheServer() = runBlocking<Unit> {
        awaitConfig { true }
        // getUpcomingEvents is a property holding the use case, which is then called like a
        // function.
        val upcoming = koin.get<EventsManager>().getUpcomingEvents
        // A page size of 2 returns two of the five upcoming events.
        val first = upcoming(GetUpcomingEvents.Request(1, 2, null)).data!!
        assertEquals(listOf("e1", "e3"), first.events.map { it.id })
        assertEquals(5, first.meta.total)
        // The fourth argument passes the events already shown, and the answer holds only the other
        // three. So 2 + 3 covers the total of 5 with no repeats.
        val rest = upcoming(GetUpcomingEvents.Request(1, 10, null, first.events)).data!!
        assertEquals(listOf("e6", "e2", "e4"), rest.events.map { it.id })

        // The featured list mixes single events and a series. The series holds e1 and e2, so e1
        // appears both alone and inside it.
        val featured = koin.get<GetFeaturedEvents>()(GetFeaturedEvents.Request(null)).data!!.events
        assertEquals(listOf("e1", "e4", "s1"), featured.map { it.id })
        assertEquals(listOf("e1", "e2"), (featured[2] as AXSTicketingHomeItem.Series).series.events.map { it.id })
        assertEquals("Lakeside Hall", (featured[1] as AXSTicketingHomeItem.Event).event.venueName)

        // Venue and artist lookups by id, and an artist's events, all come from the same server
        // data.
        assertEquals("Northgate Rink", koin.get<GetVenueById>()(GetVenueById.Request("v3")).data!!.venue.title)
        assertEquals("Desert Suns", koin.get<GetArtistById>()(GetArtistById.Request("a3")).data!!.artist.name)
        assertEquals(listOf("e2"), koin.get<GetEventsForArtist>()(GetEventsForArtist.Request("a3", 1, 10)).data!!.events.map { it.id })
    }
}
