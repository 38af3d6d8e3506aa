/*
 * Binds a merge layout, which has no root view of its own. inflate adds the layout's children
 * straight into the given parent, and the binding treats that parent as its root. The six
 * event-info views are then looked up under the parent. There is no bind method, so inflating into
 * a parent is the only way to obtain this binding.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;

/** Binding of the merge layout axs_widget_event, the content of {@code AXSEventView}. */
public final class AxsWidgetEventBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView axsEventInfoDay;
  @NonNull public final TextView axsEventInfoDate;
  @NonNull public final TextView axsEventInfoTime;
  @NonNull public final TextView axsEventInfoTitle;
  @NonNull public final TextView axsEventInfoDescription;
  @NonNull public final View axsEventInfoStarting;

  private AxsWidgetEventBinding(View rootView, TextView day, TextView date, TextView time, TextView title,
      TextView description, View starting) {
    this.rootView = rootView;
    this.axsEventInfoDay = day;
    this.axsEventInfoDate = date;
    this.axsEventInfoTime = time;
    this.axsEventInfoTitle = title;
    this.axsEventInfoDescription = description;
    this.axsEventInfoStarting = starting;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AxsWidgetEventBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to parent, which a merge layout requires. It returns the
    // parent itself, so the result is not needed.
    inflater.inflate(R.layout.axs_widget_event, parent);
    // The lookups search the whole parent, so if the parent already held views with these ids, the
    // first match is taken.
    return new AxsWidgetEventBinding(parent,
        parent.findViewById(R.id.axsEventInfoDay), parent.findViewById(R.id.axsEventInfoDate),
        parent.findViewById(R.id.axsEventInfoTime), parent.findViewById(R.id.axsEventInfoTitle),
        parent.findViewById(R.id.axsEventInfoDescription), parent.findViewById(R.id.axsEventInfoStarting));
  }
}
