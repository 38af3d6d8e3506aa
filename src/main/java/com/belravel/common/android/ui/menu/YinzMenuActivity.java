package com.belravel.common.android.ui.menu;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the app. It sets no layout and no menu; subclasses customise the title bar
 * through {@link #populateTitlebar()} and {@link #hideorshowTitlebar()}.
 */
public class YinzMenuActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The action bar is only looked up when it has to be hidden.
    if (!hideorshowTitlebar()) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    populateTitlebar();
  }

  /**
   * Called after onCreate (once the subclass has read its extras) to fill the title bar. Does
   * nothing by default.
   */
  protected void populateTitlebar() {
  }

  /**
   * @return whether the title bar is shown; when false onCreate hides the support action bar.
   *     True by default.
   */
  protected boolean hideorshowTitlebar() {
    return true;
  }
}
