/*
 * Extends the AppCompat image view with only the layout-inflation constructor and adds no
 * behaviour beyond it.
 */
package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of sponsor images (schedule_item_view).
 */
public class AnalyticsReportingImageView extends AppCompatImageView {
  public AnalyticsReportingImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
