package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view; it takes its font from the layout's fontFamily.
 */
public class FontTextView extends AppCompatTextView {
  public FontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
