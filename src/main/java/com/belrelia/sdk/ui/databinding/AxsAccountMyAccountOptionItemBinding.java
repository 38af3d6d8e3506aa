/*
 * Binds one account-option row. bind looks up the option's image and title under the row view and
 * hands them, with the row, to the private constructor, whose final fields keep them for the
 * binding's life.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;

/** Binding of axs_account_my_account_option_item: an option's icon and title. */
public final class AxsAccountMyAccountOptionItemBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ImageView axsMyAccountOptionImage;
  @NonNull public final TextView axsMyAccountOptionTitle;

  private AxsAccountMyAccountOptionItemBinding(View rootView, ImageView image, TextView title) {
    this.rootView = rootView;
    this.axsMyAccountOptionImage = image;
    this.axsMyAccountOptionTitle = title;
  }

  /**
   * Returns the row view given to bind.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AxsAccountMyAccountOptionItemBinding bind(@NonNull View rootView) {
    // Each call repeats both lookups and builds a new binding.
    return new AxsAccountMyAccountOptionItemBinding(rootView,
        rootView.findViewById(R.id.axsMyAccountOptionImage), rootView.findViewById(R.id.axsMyAccountOptionTitle));
  }
}
