package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button; it takes its font from the layout's fontFamily.
 */
public class FontButton extends AppCompatButton {
  public FontButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
