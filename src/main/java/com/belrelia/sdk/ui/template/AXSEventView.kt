/*
 * Shows one event or series as a styled block of day, date, time, title and description text, plus
 * a "starting" label that is shown only for a series. The constructor styles each text view from
 * XML attributes. setupWithEvent gets its day, date and time strings from the companion's
 * formatEventDate and then fills the properties. setupWithSeries formats the series start time
 * itself. formatEventDate picks which timestamp, formatters and time zone to use from the
 * livestream flag, blanks values the schedule type marks as not announced, and then hands off to
 * the all-day or timed builder, which substitutes TBD strings for missing values.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.belrelia.sdk.models.AXSEvent
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTime
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeSeries
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.marquee
import com.belrelia.sdk.ui.data.DateFormatStyle
import com.belrelia.sdk.ui.data.dateFormatter
import com.belrelia.sdk.ui.data.dayOfWeekFormatter
import com.belrelia.sdk.ui.data.getLocalTimeZone
import com.belrelia.sdk.ui.data.timeFormatter
import com.belrelia.sdk.ui.databinding.AxsWidgetEventBinding
import java.util.Locale
import java.util.TimeZone

/**
 * Reusable view to display an event in different templates, shows date, time, title & description
 */
open class AXSEventView : ConstraintLayout {

    /**
     * Passing this as the parent attaches the inflated children to this layout. The initializer
     * runs before any constructor body, so the binding already exists when attributes are applied
     * below.
     */
    private val binding = AxsWidgetEventBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle, 0)
    /**
     * Every shorter constructor delegates here. defStyleRes is only used to resolve attributes and
     * is not passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle) {
        context.obtainStyledAttributes(attrs, R.styleable.AXSEventView, defStyle, defStyleRes).apply {
            binding.axsEventInfoDay.applyTextAttrs(this, R.styleable.AXSEventView_axsUIDayStyle, R.styleable.AXSEventView_axsUIDayTextColor)
            binding.axsEventInfoDate.applyTextAttrs(this, R.styleable.AXSEventView_axsUIDateStyle, R.styleable.AXSEventView_axsUIDateTextColor)
            binding.axsEventInfoTime.applyTextAttrs(this, R.styleable.AXSEventView_axsUITimeStyle, R.styleable.AXSEventView_axsUITimeTextColor)
            binding.axsEventInfoTitle.applyTextAttrs(this, R.styleable.AXSEventView_axsUITitleStyle, R.styleable.AXSEventView_axsUITitleTextColor)
            binding.axsEventInfoDescription.applyTextAttrs(this, R.styleable.AXSEventView_axsUIDescriptionStyle, R.styleable.AXSEventView_axsUIDescriptionTextColor)
            // The TypedArray is recycled only after all five views have read from it, and it must
            // not be touched afterwards.
            recycle()
        }
    }

    var title: String
        get() = binding.axsEventInfoTitle.text.toString()
        set(value) { binding.axsEventInfoTitle.text = value }

    var day: String
        get() = binding.axsEventInfoDay.text.toString()
        set(value) {
            // A blank day hides the view entirely. For example, an unknown date produces "" from
            // the formatter, so no empty gap is left.
            binding.axsEventInfoDay.makeVisibleOrGone(value.isNotBlank())
            binding.axsEventInfoDay.text = value
        }

    var date: String
        get() = binding.axsEventInfoDate.text.toString()
        set(value) { binding.axsEventInfoDate.text = value }

    var time: String
        get() = binding.axsEventInfoTime.text.toString()
        set(value) { binding.axsEventInfoTime.text = value }

    var description: String
        get() = binding.axsEventInfoDescription.text.toString()
        set(value) { binding.axsEventInfoDescription.text = value }

    /**
     * The getter reports the live visibility of the starting label, so it reflects whatever the
     * last setup call chose.
     */
    var multipleEvents: Boolean
        get() = binding.axsEventInfoStarting.visibility == VISIBLE
        set(value) { binding.axsEventInfoStarting.makeVisibleOrGone(value) }

    /**
     * A resource id of 0 means the attribute is absent, so no appearance is applied. The
     * appearance is set before the color, so an explicit color attribute overrides any color the
     * appearance carries.
     */
    private fun TextView.applyTextAttrs(styledAttributes: TypedArray, styleId: Int, colorId: Int) {
        styledAttributes.getResourceId(styleId, 0).takeIf { it != 0 }?.let { TextViewCompat.setTextAppearance(this, it) }
        styledAttributes.getColorStateList(colorId)?.let { setTextColor(it) }
    }

    /**
     * Setup the widget with a required [AXSEvent].
     * @param event the event to display
     * @param showLocationInfo Whether this details include location info
     * @param marqueInfo if true will apply a marquee to the time text
     * @param shortFormat show the events date time without prefixing start time/door time names
     * @param scheduleType information on what parts of the data should be returned as "TBD"
     */
    fun setupWithEvent(
        event: AXSEvent,
        showLocationInfo: Boolean = true,
        marqueInfo: Boolean = false,
        shortFormat: Boolean = false,
        scheduleType: AXSOrder.ScheduleType = AXSOrder.ScheduleType.Standard
    ) {
        // The date is wrapped in the detail date format only when both the date and the time are
        // non-blank. Otherwise the raw date, a TBD text or "" is shown.
        formatEventDate(context, event, shortFormat, scheduleType).let {
            day = it.day
            date = if (it.date.isNotBlank() && it.time.isNotBlank()) {
                context.getString(R.string.axs_ticket_detail_date_format, it.date)
            } else {
                it.date
            }
            time = it.time
        }
        // This is reset because the same view may earlier have been set up with a series, which
        // shows the starting label.
        multipleEvents = false

        title = event.title
        // City and state are appended only when both are non-null and location info is requested.
        // Otherwise only the venue title is shown.
        description = with(event.venue) {
            if (city != null && state != null && showLocationInfo) {
                context.getString(R.string.axs_template_order_venue, title, city, state)
            } else {
                title
            }
        }
        // The marquee is applied on request but never removed here, so a reused view keeps it.
        if (marqueInfo) {
            binding.axsEventInfoTime.marquee()
        }
    }

    /**
     * Setup the widget with a required series.
     * @param series the series to display
     * @param marqueInfo if true will apply a marquee to the time text
     */
    fun setupWithSeries(
        series: AXSTicketingHomeSeries,
        marqueInfo: Boolean = false,
    ) {
        // If formatting fails, the day falls back to the TBD string, while the date falls back to
        // "".
        day = series.startTime.format(Services.dayOfWeekFormatter())
            ?.uppercase(Locale.getDefault())
            ?: context.getString(R.string.axs_template_order_tbd)

        date = (series.startTime.format(Services.dateFormatter(DateFormatStyle.Medium))
            ?.uppercase(Locale.getDefault())
            ?: "")

        // A series has no single time, so the time is cleared and the starting label is shown
        // instead.
        time = ""
        title = series.title
        multipleEvents = true
        // Only the first event's venue is used. An empty event list gives an empty description.
        description = series.events.firstOrNull()?.run {
            if (venueCity != null && venueState != null) {
                context.getString(R.string.axs_template_order_venue, venueName, venueCity, venueState)
            } else {
                venueName
            }
        } ?: ""

        if (marqueInfo) {
            binding.axsEventInfoTime.marquee()
        }
    }

    /**
     * Holds the three display strings produced by formatEventDate. Any of them may be "".
     */
    data class FormattedDateTime(val day: String, val date: String, val time: String)

    companion object {
        /**
         * Formats the day, date and time texts of an event.
         * @param event the event to format the date/time information for
         * @param shortFormat show the events date time without prefixing start time/door time names
         * @param scheduleType information on what parts of the data should be returned as "TBD"
         * @return [FormattedDateTime] from the [event]
         */
        fun formatEventDate(
            context: Context,
            event: AXSEvent,
            shortFormat: Boolean = false,
            scheduleType: AXSOrder.ScheduleType = AXSOrder.ScheduleType.Standard
        ): FormattedDateTime {
            // A non-livestream uses the local startDate. A livestream prefers the UTC door-open
            // time when it has a date, and otherwise falls back to the UTC start.
            val relevantDate = with(event) {
                when {
                    !livestreamEnabled -> startDate
                    doorsOpenedTimeUTC.date != null -> doorsOpenedTimeUTC
                    else -> startDateUTC
                }
            }

            // Livestreams use the flagged formatter variants and the device's local time zone.
            // Other events use the zone of their startDate.
            val dayOfWeekFormatter = Services.dayOfWeekFormatter(event.livestreamEnabled)

            val dateFormatter = if (event.livestreamEnabled) {
                Services.dateFormatter(DateFormatStyle.Medium, true)
            } else {
                Services.dateFormatter(DateFormatStyle.Medium)
            }
            val timeFormatter = if (event.livestreamEnabled) {
                Services.timeFormatter(DateFormatStyle.Short, true)
            } else {
                Services.timeFormatter(DateFormatStyle.Short)
            }
            val timeZone = if (event.livestreamEnabled) {
                Services.getLocalTimeZone()
            } else {
                getTimeZone(event)
            }

            var startDay = relevantDate.format(dayOfWeekFormatter)
            startDay = startDay?.uppercase(Locale.getDefault()) ?: ""
            var startDate = relevantDate.format(dateFormatter)
            // takeIf tests the schedule type, not the string. For DateNotAnnounced or
            // DateTimeNotAnnounced the date becomes null, which the builders later turn into TBD
            // text.
            startDate = startDate?.uppercase(Locale.getDefault())
                .takeIf {
                    scheduleType != AXSOrder.ScheduleType.DateNotAnnounced &&
                        scheduleType != AXSOrder.ScheduleType.DateTimeNotAnnounced
                }

            // A livestream in long format shows the UTC start time even when relevantDate is the
            // door time, because the door time is shown separately.
            var startTime = if (event.livestreamEnabled && !shortFormat) {
                event.startDateUTC.format(timeFormatter)
            } else {
                relevantDate.format(timeFormatter)
            }
            // The zone suffix is added first, and the whole time is then nulled for
            // TimeNotAnnounced or DateTimeNotAnnounced.
            startTime = startTime
                ?.applyTimezoneFormat(context, timeZone)
                .takeIf {
                    scheduleType != AXSOrder.ScheduleType.TimeNotAnnounced &&
                        scheduleType != AXSOrder.ScheduleType.DateTimeNotAnnounced
                }

            // The door time ignores the schedule type, so it can still appear when the start time
            // is marked TBD.
            var openDoorTime =
                if (event.livestreamEnabled) {
                    event.doorsOpenedTimeUTC.format(timeFormatter)
                } else {
                    event.doorsOpenedTime.format(timeFormatter)
                }
            openDoorTime = openDoorTime?.applyTimezoneFormat(context, timeZone)

            // Date-only events ignore the start time completely.
            return if (event.isDateOnly) {
                getAllDayDateTime(context, startDay, shortFormat, startDate, openDoorTime)
            } else {
                getDateTime(context, startDay, shortFormat, startDate, startTime, openDoorTime)
            }
        }

        /**
         * A missing date becomes the date-TBD text. The door time is shown only in long format,
         * and the start time is never shown.
         */
        private fun getAllDayDateTime(context: Context, startDay: String?, shortFormat: Boolean, startDate: String?, doorTime: String?): FormattedDateTime {
            val date: String = startDate
                ?: context.getString(R.string.axs_ticket_detail_date_tbd)

            val time = if (!shortFormat && doorTime != null) {
                context.getString(R.string.axs_ticket_detail_door_time_format, doorTime)
            } else {
                ""
            }
            // The day is only shown when the date is known
            val day = startDay.takeIf { startDate != null } ?: ""

            return FormattedDateTime(day, date, time)
        }

        private fun getDateTime(context: Context, startDay: String?, shortFormat: Boolean, startDate: String?, formattedStartTime: String?, doorTime: String?): FormattedDateTime {
            var startTime = formattedStartTime
            // For example, a null date with a null time gives the combined date/time TBD text, a
            // day of "" and a time of "". A null date with a known time gives the date-TBD text.
            val date = when {
                startDate == null && startTime == null -> context.getString(R.string.axs_ticket_detail_date_time_tbd)
                startDate == null -> context.getString(R.string.axs_ticket_detail_date_tbd)
                else -> startDate
            }

            // The time is blank only when both values are missing, which avoids repeating TBD. A
            // missing time alone becomes the time-TBD text, and long format wraps a known time
            // with its label.
            startTime = when {
                startDate == null && startTime == null -> ""
                startTime == null -> context.getString(R.string.axs_ticket_detail_time_tbd)
                !shortFormat -> context.getString(R.string.axs_ticket_detail_event_time_format, startTime)
                else -> startTime
            }

            val endTime = if (doorTime != null) {
                context.getString(R.string.axs_ticket_detail_door_time_format, doorTime)
            } else {
                null
            }

            // In long format with a door time, a blank start shows only the door text. Otherwise
            // the start and door texts are joined by the full format. Short format never shows the
            // door time.
            val time = if (!shortFormat && endTime != null) {
                if (startTime.isBlank()) {
                    endTime
                } else {
                    context.getString(R.string.axs_ticket_detail_time_full_format, startTime, endTime)
                }
            } else {
                startTime
            }
            // The day is only shown when the date is known
            val resolvedDay = startDay.takeIf { startDate != null } ?: ""

            return FormattedDateTime(resolvedDay, date, time)
        }

        private fun getTimeZone(event: AXSEvent): String? {
            return getTimeZone(event.startDate)
        }

        /**
         * Both the instant and the zone id are needed. The zone's short name is taken for daylight
         * or standard time as it applies at that instant. Per java.util.TimeZone, an unrecognised
         * id resolves to GMT.
         */
        fun getTimeZone(date: AXSTime): String? {
            return if (date.date != null && date.timeZone != null) {
                TimeZone.getTimeZone(date.timeZone).run {
                    getDisplayName(inDaylightTime(date.date), TimeZone.SHORT)
                }
            } else {
                null
            }
        }

        /**
         * The zone is added through a localized format string. A null zone leaves the time
         * unchanged.
         */
        private fun String.applyTimezoneFormat(context: Context, timezone: String?): String = if (timezone != null) {
            context.getString(R.string.axs_ticket_detail_timezone_format, this, timezone)
        } else {
            this
        }
    }
}
