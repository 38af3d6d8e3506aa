/*
 * Gives typed access to the views of the true-upgrade include layout, whose root is a LinearLayout
 * holding two texts, two images and a progress bar. inflate inflates the layout and passes its
 * root to bind; a caller that already holds the inflated view, for example through an include, can
 * call bind directly. bind takes the root itself as one of the exposed views, then looks up the
 * other five by id in a fixed order and stops at the first missing one with a NullPointerException
 * naming it. Instances never change after construction, and getRoot returns the same object as
 * axsTicketDetailsTrueUpgrade.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;

public final class AxsTicketDetailsTrueUpgradeIncludeBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to LinearLayout; a layout with a different root type
   * makes bind throw a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns the root view to both, so it needs no
   * lookup of its own.
   */
  @NonNull
  public final LinearLayout axsTicketDetailsTrueUpgrade;

  @NonNull
  public final TextView axsTicketDetailsTrueUpgradeAvailable;

  @NonNull
  public final ImageView axsTicketDetailsTrueUpgradeClose;

  @NonNull
  public final ImageView axsTicketDetailsTrueUpgradeIcon;

  @NonNull
  public final ProgressBar axsTicketDetailsTrueUpgradeProgress;

  @NonNull
  public final TextView axsTicketDetailsTrueUpgradeView;

  /**
   * Private, so only bind creates instances, and only once all five child lookups have succeeded.
   */
  private AxsTicketDetailsTrueUpgradeIncludeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout axsTicketDetailsTrueUpgrade,
      @NonNull TextView axsTicketDetailsTrueUpgradeAvailable,
      @NonNull ImageView axsTicketDetailsTrueUpgradeClose,
      @NonNull ImageView axsTicketDetailsTrueUpgradeIcon,
      @NonNull ProgressBar axsTicketDetailsTrueUpgradeProgress,
      @NonNull TextView axsTicketDetailsTrueUpgradeView) {
    this.rootView = rootView;
    this.axsTicketDetailsTrueUpgrade = axsTicketDetailsTrueUpgrade;
    this.axsTicketDetailsTrueUpgradeAvailable = axsTicketDetailsTrueUpgradeAvailable;
    this.axsTicketDetailsTrueUpgradeClose = axsTicketDetailsTrueUpgradeClose;
    this.axsTicketDetailsTrueUpgradeIcon = axsTicketDetailsTrueUpgradeIcon;
    this.axsTicketDetailsTrueUpgradeProgress = axsTicketDetailsTrueUpgradeProgress;
    this.axsTicketDetailsTrueUpgradeView = axsTicketDetailsTrueUpgradeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AxsTicketDetailsTrueUpgradeIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and means its layout_ attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AxsTicketDetailsTrueUpgradeIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed on is always false so the call returns the layout root and not the
    // parent; the parent still supplies the layout params type.
    View root = inflater.inflate(R.layout.axs_ticket_details_true_upgrade_include, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AxsTicketDetailsTrueUpgradeIncludeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves this block with id set to the id that was not found, so the throw
    // below can report it.
    missingId: {
      // The root is taken as this view directly, so this step cannot fail and never changes id.
      LinearLayout axsTicketDetailsTrueUpgrade = (LinearLayout) rootView;

      id = R.id.axsTicketDetailsTrueUpgradeAvailable;
      TextView axsTicketDetailsTrueUpgradeAvailable = rootView.findViewById(id);
      if (axsTicketDetailsTrueUpgradeAvailable == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsTrueUpgradeClose;
      ImageView axsTicketDetailsTrueUpgradeClose = rootView.findViewById(id);
      if (axsTicketDetailsTrueUpgradeClose == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsTrueUpgradeIcon;
      ImageView axsTicketDetailsTrueUpgradeIcon = rootView.findViewById(id);
      if (axsTicketDetailsTrueUpgradeIcon == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsTrueUpgradeProgress;
      ProgressBar axsTicketDetailsTrueUpgradeProgress = rootView.findViewById(id);
      if (axsTicketDetailsTrueUpgradeProgress == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsTrueUpgradeView;
      TextView axsTicketDetailsTrueUpgradeView = rootView.findViewById(id);
      if (axsTicketDetailsTrueUpgradeView == null) {
        break missingId;
      }

      return new AxsTicketDetailsTrueUpgradeIncludeBinding((LinearLayout) rootView,
          axsTicketDetailsTrueUpgrade, axsTicketDetailsTrueUpgradeAvailable,
          axsTicketDetailsTrueUpgradeClose, axsTicketDetailsTrueUpgradeIcon,
          axsTicketDetailsTrueUpgradeProgress, axsTicketDetailsTrueUpgradeView);
    }
    // For example, if the close image is missing, id holds R.id.axsTicketDetailsTrueUpgradeClose
    // and the message ends with its full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
