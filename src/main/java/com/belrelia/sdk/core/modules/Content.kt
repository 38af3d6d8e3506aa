/*
 * Declares a Koin dependency module for content: events, artists and venues. The use cases are
 * factories, so every injection builds a fresh instance. The EventsManager, the three API clients
 * and the repositories are singletons shared by every caller. A use case calls a repository
 * interface, which is bound below to an API-backed implementation built on a client from buildApi
 * with model-specific deserializers. Koin resolves each get() by type when an instance is
 * requested, so the order of declarations here does not matter.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.api.deserializers.content.artists.TicketingArtistDeserializer
import com.belrelia.sdk.api.deserializers.content.events.PromotionInfoDeserializer
import com.belrelia.sdk.api.deserializers.content.events.TicketingEventDeserializer
import com.belrelia.sdk.api.deserializers.content.events.TicketingHomeEventDeserializer
import com.belrelia.sdk.api.deserializers.content.events.TicketingHomeItemDeserializer
import com.belrelia.sdk.api.deserializers.content.events.TicketingInfoDeserializer
import com.belrelia.sdk.api.deserializers.content.events.TicketingSeriesDeserializer
import com.belrelia.sdk.api.deserializers.content.venues.TicketingVenueDeserializer
import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.managers.content.events.EventsManager
import com.belrelia.sdk.models.ticketing.AXSTicketingArtist
import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeEvent
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeSeries
import com.belrelia.sdk.models.ticketing.AXSTicketingVenue
import com.belrelia.sdk.repositories.content.artists.ArtistsRepository
import com.belrelia.sdk.repositories.content.events.EventsRepository
import com.belrelia.sdk.repositories.content.venues.VenuesRepository
import com.belrelia.sdk.repositories.impl.content.artists.ArtistsApi
import com.belrelia.sdk.repositories.impl.content.artists.ArtistsApiRepository
import com.belrelia.sdk.repositories.impl.content.events.EventsApi
import com.belrelia.sdk.repositories.impl.content.events.EventsApiRepository
import com.belrelia.sdk.repositories.impl.content.venues.VenuesApi
import com.belrelia.sdk.repositories.impl.content.venues.VenuesApiRepository
import com.belrelia.sdk.usecases.content.artists.GetArtistById
import com.belrelia.sdk.usecases.content.artists.GetEventsForArtist
import com.belrelia.sdk.usecases.content.events.GetEventByCategories
import com.belrelia.sdk.usecases.content.events.GetEventById
import com.belrelia.sdk.usecases.content.events.GetEventsByDateRange
import com.belrelia.sdk.usecases.content.events.GetEventsForVenue
import com.belrelia.sdk.usecases.content.events.GetFeaturedEvents
import com.belrelia.sdk.usecases.content.events.GetUpcomingEvents
import com.belrelia.sdk.usecases.content.venues.GetVenueById
import org.koin.dsl.module

/**
 * Each get() in this block is filled from the definitions of all loaded modules. A type with no
 * definition fails when it is first requested, not when the module is declared.
 */
val contentModule = module {
    /**
     * Venues/Content
     */
    factory { GetVenueById(get()) }

    factory { GetArtistById(get()) }

    factory { GetEventsForArtist(get()) }

    /**
     * Events/Content
     */
    factory { GetUpcomingEvents(get()) }
    factory { GetFeaturedEvents(get()) }
    factory { GetEventById(get()) }
    // GetEventByCategories here and GetEventsByDateRange below take two dependencies each, both
    // resolved by parameter type. A new constructor parameter needs a matching definition here or
    // in another loaded module.
    factory { GetEventByCategories(get(), get()) }
    factory { GetEventsForVenue(get()) }
    factory { GetEventsByDateRange(get(), get()) }
    // Unlike the use cases, this is a single. One EventsManager is created on first request and
    // shared by all callers, so any state it keeps lasts as long as the Koin context. Its five
    // arguments are resolved by type.
    single { EventsManager(get(), get(), get(), get(), get()) }

    /**
     * API Services / Clients
     */
    single {
        // The lambda registers a custom deserializer for each model type this events client
        // handles, including the nested TicketingInfo and PromotionInfo types of
        // AXSTicketingEvent.
        buildApi(::EventsApi) {
            registerTypeAdapter(AXSTicketingVenue::class.java, TicketingVenueDeserializer())
            registerTypeAdapter(AXSTicketingEvent::class.java, TicketingEventDeserializer())
            registerTypeAdapter(AXSTicketingHomeEvent::class.java, TicketingHomeEventDeserializer())
            registerTypeAdapter(AXSTicketingHomeSeries::class.java, TicketingSeriesDeserializer())
            registerTypeAdapter(AXSTicketingHomeItem::class.java, TicketingHomeItemDeserializer())
            registerTypeAdapter(AXSTicketingEvent.TicketingInfo::class.java, TicketingInfoDeserializer())
            registerTypeAdapter(AXSTicketingEvent.PromotionInfo::class.java, PromotionInfoDeserializer())
        }
    }
    single {
        // The artists client has its own configuration block, so the event, ticketing-info and
        // promotion deserializers are listed again here alongside the artist one.
        buildApi(::ArtistsApi) {
            registerTypeAdapter(AXSTicketingArtist::class.java, TicketingArtistDeserializer())
            registerTypeAdapter(AXSTicketingEvent::class.java, TicketingEventDeserializer())
            registerTypeAdapter(AXSTicketingEvent.TicketingInfo::class.java, TicketingInfoDeserializer())
            registerTypeAdapter(AXSTicketingEvent.PromotionInfo::class.java, PromotionInfoDeserializer())
        }
    }
    single {
        // The venues client registers only the venue deserializer.
        buildApi(::VenuesApi) {
            registerTypeAdapter(AXSTicketingVenue::class.java, TicketingVenueDeserializer())
        }
    }

    /**
     * Repository Implementations
     */
    single<EventsRepository> { EventsApiRepository(get()) }
    // Each repository is bound to its interface type, so use cases that ask for ArtistsRepository,
    // EventsRepository or VenuesRepository get these API-backed singletons. Swapping an
    // implementation means changing its binding here.
    single<ArtistsRepository> { ArtistsApiRepository(get()) }
    single<VenuesRepository> { VenuesApiRepository(get()) }
}
