/*
 * Holds typed references to a title bar laid out in a LinearLayout: two month image views, a month
 * TextView and two ImageButtons. Callers get an instance from inflate, which inflates
 * redesign_calendar_titlebar and passes the root to bind, or by calling bind on a view inflated
 * elsewhere. The constructor is private, and bind only reaches it after all five lookups succeed,
 * so no public field is ever null.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class RedesignCalendarTitlebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView redesignCalendarDecrementMonthButton;

  @NonNull
  public final ImageView redesignCalendarIncrementMonthButton;

  @NonNull
  public final TextView redesignCalendarMonth;

  @NonNull
  public final ImageButton titlebarDownloadButton;

  @NonNull
  public final ImageButton titlebarListviewButton;

  private RedesignCalendarTitlebarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView redesignCalendarDecrementMonthButton,
      @NonNull ImageView redesignCalendarIncrementMonthButton,
      @NonNull TextView redesignCalendarMonth, @NonNull ImageButton titlebarDownloadButton,
      @NonNull ImageButton titlebarListviewButton) {
    this.rootView = rootView;
    this.redesignCalendarDecrementMonthButton = redesignCalendarDecrementMonthButton;
    this.redesignCalendarIncrementMonthButton = redesignCalendarIncrementMonthButton;
    this.redesignCalendarMonth = redesignCalendarMonth;
    this.titlebarDownloadButton = titlebarDownloadButton;
    this.titlebarListviewButton = titlebarListviewButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedesignCalendarTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and no attach, so the returned root has no parent and no
    // layout params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedesignCalendarTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, it is added with
    // addView afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.redesign_calendar_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedesignCalendarTitlebarBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the fixed order below, and the first null jumps past the return. For
    // example, if only redesign_calendar_month is absent, both image views are found and the
    // message names redesign_calendar_month.
    missingId: {
      id = R.id.redesign_calendar_decrement_month_button;
      ImageView redesignCalendarDecrementMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (redesignCalendarDecrementMonthButton == null) {
        break missingId;
      }

      id = R.id.redesign_calendar_increment_month_button;
      ImageView redesignCalendarIncrementMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (redesignCalendarIncrementMonthButton == null) {
        break missingId;
      }

      id = R.id.redesign_calendar_month;
      TextView redesignCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (redesignCalendarMonth == null) {
        break missingId;
      }

      id = R.id.titlebar_download_button;
      // findChildViewById is generic, so the ImageButton type is enforced only by the assignment.
      // A view of another class under this id throws ClassCastException, not the missing-id
      // exception.
      ImageButton titlebarDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (titlebarDownloadButton == null) {
        break missingId;
      }

      id = R.id.titlebar_listview_button;
      ImageButton titlebarListviewButton = ViewBindings.findChildViewById(rootView, id);
      if (titlebarListviewButton == null) {
        break missingId;
      }

      // The root's LinearLayout type is checked only here, after every child lookup has succeeded.
      return new RedesignCalendarTitlebarBinding((LinearLayout) rootView,
          redesignCalendarDecrementMonthButton, redesignCalendarIncrementMonthButton,
          redesignCalendarMonth, titlebarDownloadButton, titlebarListviewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
