/*
 * Wraps a layout whose root is a ScrollView and exposes its CalendarView, detail FrameLayout and
 * RecyclerView as final fields. inflate builds the tree from redesign_calendar_activity and hands
 * the root to bind. bind looks up each child by id in a fixed order and throws if any child is
 * absent. The root is held twice: as rootView for getRoot and as the public scrollView field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.nba.mobileapp.R;

public final class RedesignCalendarActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CalendarView calendarCalendar;

  @NonNull
  public final FrameLayout calendarDetailFrame;

  @NonNull
  public final RecyclerView redesignCalendarRecyclerView;

  @NonNull
  public final ScrollView scrollView;

  private RedesignCalendarActivityBinding(@NonNull ScrollView rootView,
      @NonNull CalendarView calendarCalendar, @NonNull FrameLayout calendarDetailFrame,
      @NonNull RecyclerView redesignCalendarRecyclerView, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.calendarCalendar = calendarCalendar;
    this.calendarDetailFrame = calendarDetailFrame;
    this.redesignCalendarRecyclerView = redesignCalendarRecyclerView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RedesignCalendarActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so attachToParent has to stay false; with true, the addView call
    // below would throw on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedesignCalendarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params. The
    // view is added separately, only when attachToParent is true.
    View root = inflater.inflate(R.layout.redesign_calendar_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedesignCalendarActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found. The exception below therefore names the first missing view in lookup order.
    missingId: {
      id = R.id.calendar_calendar;
      CalendarView calendarCalendar = ViewBindings.findChildViewById(rootView, id);
      if (calendarCalendar == null) {
        break missingId;
      }

      id = R.id.calendar_detail_frame;
      FrameLayout calendarDetailFrame = ViewBindings.findChildViewById(rootView, id);
      if (calendarDetailFrame == null) {
        break missingId;
      }

      id = R.id.redesign_calendar_recycler_view;
      RecyclerView redesignCalendarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (redesignCalendarRecyclerView == null) {
        break missingId;
      }

      // rootView is cast to ScrollView, so a root of any other class throws ClassCastException
      // rather than the missing-id exception.
      ScrollView scrollView = (ScrollView) rootView;

      return new RedesignCalendarActivityBinding((ScrollView) rootView, calendarCalendar,
          calendarDetailFrame, redesignCalendarRecyclerView, scrollView);
    }
    // getResourceName turns the numeric id into its full resource name, which becomes the message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
