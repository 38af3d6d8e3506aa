/*
 * Binds the banner's icon and message. axs_banner is a merge layout with no root of its own, so
 * both inflate and bind work on the parent view.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;

/** Binding of the merge layout axs_banner, the content of {@code AXSBanner}. */
public final class AxsBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView axsBannerIcon;

  @NonNull
  public final TextView axsBannerMessage;

  private AxsBannerBinding(@NonNull View rootView, @NonNull ImageView axsBannerIcon,
      @NonNull TextView axsBannerMessage) {
    this.rootView = rootView;
    this.axsBannerIcon = axsBannerIcon;
    this.axsBannerMessage = axsBannerMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AxsBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to parent, which a merge layout requires. The banner's
    // views land directly in parent, so bind searches parent.
    inflater.inflate(R.layout.axs_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static AxsBannerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each lookup break out on a null, leaving id set to the view that was
    // missing.
    missingId: {
      id = R.id.axsBannerIcon;
      ImageView axsBannerIcon = rootView.findViewById(id);
      if (axsBannerIcon == null) {
        break missingId;
      }

      id = R.id.axsBannerMessage;
      TextView axsBannerMessage = rootView.findViewById(id);
      if (axsBannerMessage == null) {
        break missingId;
      }

      return new AxsBannerBinding(rootView, axsBannerIcon, axsBannerMessage);
    }
    // Turns that id into its resource name for the message: with the icon found but no message
    // view, the message names axsBannerMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
