/*
 * Builds AXSRequest objects for the event endpoints and returns them without running them. Each
 * method fills a string query map, chooses an ApiType, an endpoint and a version for
 * buildVersionUrl, and attaches a Gson converter for the body. It then passes the request through
 * addRequiredParameters, inherited from AuthorizedApi. Every date goes through one shared
 * formatter held in the companion object. EventsApiRepository wraps these requests in AXSCall.
 */
package com.belrelia.sdk.repositories.impl.content.events

import com.belrelia.sdk.api.models.content.events.AXSEventsResponse
import com.belrelia.sdk.api.models.content.events.FeaturedEventsResponse
import com.belrelia.sdk.api.models.content.events.UpcomingEventsResponse
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.ticketing.AXSTicketingCategory
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson
import com.google.gson.stream.JsonReader

import java.io.InputStreamReader
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

public class EventsApi(
  apiDelegate: AxsApiDelegate,
  gson: Gson
): AuthorizedApi(apiDelegate, gson) {
  
  /**
   * Queries the Unified "events" endpoint. The optional end and location add their keys only when
   * present, so absent values are left out rather than sent empty.
   */
  public fun getEvents(
    categories: List<AXSTicketingCategory>,
    page: Int,
    rows: Int,
    start: Date,
    end: Date?,
    location: AXSLocation?,
  ): AXSRequest<AXSEventsResponse, AXSApiError> {
    val preFormattedStart = preFormatDate(start)
    
    val parameters = hashMapOf(
      "page" to page.toString(),
      "rows" to rows.toString(),
      "start" to preFormattedStart
    )
    
    if (end != null) {
      parameters["end"] = preFormatDate(end)
    }
    
    location?.let {
      parameters["lat"] =  it.latitude.toString()
      parameters["long"] = it.longitude.toString()
    }
    
    // Category names are comma-joined, so categories named "Music" and "Sports" give
    // "Music,Sports". An empty list still sends majorCat with an empty value.
    parameters["majorCat"] = categories.joinToString(",") { it.categoryName }
    
    return addRequiredParameters(
      AXSRequest(
        url = buildVersionUrl(
          ApiType.Unified,
          ENDPOINT_GET_EVENTS,
          API_VERSION,
        ),
        method = AXSRequest.Method.GET,
        query = parameters,
        dataConverter = { stream ->
          gson.fromJson(JsonReader(InputStreamReader(stream)), AXSEventsResponse::class.java)
        },
        errorConverter = AXSRequest.defaultErrorReader
      )
    )
  }
  
  /**
   * Sends the same endpoint and parameters as getEvents but with no majorCat key, so results are
   * not narrowed by category.
   */
  public fun getEventsFrom(
    page: Int,
    rows: Int,
    start: Date,
    end: Date?,
    location: AXSLocation?,
  ): AXSRequest<AXSEventsResponse, AXSApiError> {
    val preFormattedStart = preFormatDate(start)
    
    val parameters = hashMapOf<String, String>(
      "page" to page.toString(),
      "rows" to rows.toString(),
      "start" to preFormattedStart
    )
    
    end?.let {
      parameters["end"] = preFormatDate(it)
    }
    
    location?.let {
      parameters["lat"] = it.latitude.toString()
      parameters["long"] = it.longitude.toString()
    }
    
    return addRequiredParameters(
      AXSRequest(
        url = buildVersionUrl(
          ApiType.Unified,
          ENDPOINT_GET_EVENTS,
          API_VERSION,
        ),
        method = AXSRequest.Method.GET,
        query = parameters,
        dataConverter = { stream ->
          gson.fromJson(JsonReader(InputStreamReader(stream)), AXSEventsResponse::class.java)
        },
        errorConverter = AXSRequest.defaultErrorReader
      )
    )
  }
  
  /**
   * The endpoint holds a %s placeholder, and the id is handed to buildVersionUrl as an extra
   * argument. The only query key set here is includes=promotions. The reply is parsed as the
   * list-shaped AXSEventsResponse.
   */
  public fun getEventById(eventId: String): AXSRequest<AXSEventsResponse, AXSApiError> {
    val parameters = hashMapOf<String, String>(
      "includes" to "promotions"
    )
    
    
    return addRequiredParameters(
      AXSRequest(
        url = buildVersionUrl(ApiType.Unified, ENDPOINT_GET_EVENT_BY_ID, API_VERSION, eventId),
        method = AXSRequest.Method.GET,
        query = parameters,
        dataConverter = { stream ->
          gson.fromJson(JsonReader(InputStreamReader(stream)), AXSEventsResponse::class.java)
        },
        errorConverter = AXSRequest.defaultErrorReader
      )
    )
  }
  
  /**
   * Uses the Batch API at the batch version. Without a location, the query map built here stays
   * empty.
   */
  public fun getFeaturedEvents(
    location: AXSLocation?
  ): AXSRequest<List<AXSTicketingHomeItem>, AXSApiError> {
    
    val parameters = hashMapOf<String, String>()
    
    location?.let {
      parameters["lat"] = it.latitude.toString()
      parameters["long"] = it.longitude.toString()
    }
    
    return addRequiredParameters(
      AXSRequest(
        url = buildVersionUrl(
          ApiType.Batch,
          ENDPOINT_GET_FEATURED_EVENTS,
          API_BATCH_VERSION,
        ),
        method = AXSRequest.Method.GET,
        query = parameters,
        dataConverter = { stream ->
          gson.fromJson(JsonReader(InputStreamReader(stream)), FeaturedEventsResponse::class.java)
        },
        errorConverter = AXSRequest.defaultErrorReader
      )
    )
  }
  
  /**
   * excludedIds is always sent: the default empty list gives an empty value, while ids "a" and "b"
   * give "a,b". The sort is fixed to "date".
   */
  public fun getUpcomingEvents(
    page: Int,
    rows: Int,
    location: AXSLocation?,
    excludeEvents: List<String> = emptyList(),
  ): AXSRequest<UpcomingEventsResponse, AXSApiError> {
    val parameters = hashMapOf<String, String>(
      "page" to page.toString(),
      "rows" to rows.toString(),
      "excludedIds" to excludeEvents.joinToString(","),
      "sort" to "date"
    )
    
    location?.let {
      parameters["lat"] =  it.latitude.toString()
      parameters["long"] = it.longitude.toString()
    }
    
    return addRequiredParameters(
      AXSRequest(
        url = buildVersionUrl(
          ApiType.Batch,
          ENDPOINT_GET_UPCOMING_EVENTS,
          API_BATCH_VERSION,
        ),
        method = AXSRequest.Method.GET,
        query = parameters,
        dataConverter = { stream ->
          gson.fromJson(JsonReader(InputStreamReader(stream)), UpcomingEventsResponse::class.java)
        },
        errorConverter = AXSRequest.defaultErrorReader
      )
    )
  }
  
  /**
   * Uses the same "events" path as getEvents and narrows results with a venueId key instead of
   * categories or dates.
   */
  public fun getEventForVenue(
    page: Int,
    rows: Int,
    venueId: String,
  ): AXSRequest<AXSEventsResponse, AXSApiError> {
    val parameters = hashMapOf<String, String>(
      "page" to page.toString(),
      "rows" to rows.toString(),
      "venueId" to venueId,
    )
    
    return addRequiredParameters(
      AXSRequest(
        url = buildVersionUrl(
          ApiType.Unified,
          ENDPOINT_GET_EVENTS_FOR_VENUE,
          API_VERSION,
        ),
        method = AXSRequest.Method.GET,
        query = parameters,
        dataConverter = { stream ->
          gson.fromJson(JsonReader(InputStreamReader(stream)), AXSEventsResponse::class.java)
        },
        errorConverter = AXSRequest.defaultErrorReader
      )
    )
  }
  
  /**
   * The pattern has no zone suffix or milliseconds, so the server gets UTC wall-clock time to the
   * second, with any fraction of a second dropped.
   */
  private fun preFormatDate(date: Date): String = synchronized(dateFormat) { dateFormat.format(date) }
  
  public companion object {
    /**
     * In this class, API_VERSION is paired with ApiType.Unified calls and API_BATCH_VERSION with
     * ApiType.Batch calls.
     */
    private const val API_VERSION = "v1"
    private const val API_BATCH_VERSION = "v3"
    private const val ENDPOINT_GET_EVENTS = "events"
    private const val ENDPOINT_GET_FEATURED_EVENTS = "mobile/featured"
    private const val ENDPOINT_GET_UPCOMING_EVENTS = "mobile/upcoming"
    private const val ENDPOINT_GET_EVENTS_FOR_VENUE = "events"
    private const val ENDPOINT_GET_EVENT_BY_ID = "events/%s"
    
    private val utcTZ = TimeZone.getTimeZone("UTC")
    
    // The formatter is pinned to UTC and Locale.US so the output does not follow the device time
    // zone or locale. It is shared between threads, so preFormatDate holds its lock.
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
      timeZone = utcTZ
    }
  }
}
