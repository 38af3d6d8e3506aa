/*
 * Extends the platform calendar view with only the two-argument constructor, so it is created by
 * layout inflation.
 */
package com.belravel.common.android.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The schedule screen's month calendar (redesign_calendar_activity).
 */
public class CalendarView extends android.widget.CalendarView {
  public CalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
