/*
 * Binds one ticket details item layout: inflate builds the view tree from the layout resource, or
 * bind takes a tree that already exists. bind then finds nineteen child views by id and keeps them
 * in public final fields for callers. Both inflate overloads end in bind, which checks each lookup
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. An
 * instance exists only once every lookup has succeeded and the root has been cast to
 * ConstraintLayout, so callers can use every field without null checks.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.template.AXSTicketView;

/**
 * ViewBinding implementation for `axs_tickets_base_ticket_details_item.xml` layout file.
 */
public final class AxsTicketsBaseTicketDetailsItemBinding implements ViewBinding {
  /**
   * Top view of the layout, handed back by getRoot; bind casts the view it receives to
   * ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView axsTicketDetailsFanClubId;

  @NonNull
  public final TextView axsTicketDetailsItemDigitalSeatBarcodeDescription;

  @NonNull
  public final ImageView axsTicketDetailsItemDigitalSeatBarcodeImage;

  @NonNull
  public final LinearLayout axsTicketDetailsItemDigitalSeatBarcodeNotScanned;

  @NonNull
  public final TextView axsTicketDetailsItemDigitalSeatBarcodeRetry;

  @NonNull
  public final LinearLayout axsTicketDetailsItemDigitalSeatBarcodeShare;

  /**
   * A ConstraintLayout Group: setting its visibility changes every view it references, so one call
   * shows or hides all of them together.
   */
  @NonNull
  public final Group axsTicketDetailsItemDigitalSeatGroup;

  @NonNull
  public final TextView axsTicketDetailsItemEntranceInfo;

  @NonNull
  public final LinearLayout axsTicketDetailsItemEntranceInfoGroup;

  @NonNull
  public final TextView axsTicketDetailsItemEntranceInfoTitle;

  @NonNull
  public final TextView axsTicketDetailsItemListed;

  @NonNull
  public final TextView axsTicketDetailsItemListedSeparator;

  @NonNull
  public final TextView axsTicketDetailsItemNeighborghood;

  @NonNull
  public final TextView axsTicketDetailsItemPriceCode;

  @NonNull
  public final TextView axsTicketDetailsItemRefund;

  @NonNull
  public final TextView axsTicketDetailsItemSeatDescription;

  @NonNull
  public final LinearLayout axsTicketDetailsItemSectionGroup;

  /**
   * A custom AXSTicketView from the template package; bind checks only that the view found under
   * this id can be assigned to this type.
   */
  @NonNull
  public final AXSTicketView axsTicketDetailsItemTicketDetail;

  @NonNull
  public final ImageView axsTicketDetailsItemVipIcon;

  /**
   * Private, so bind is the only way to build an instance; the arguments follow the field order.
   */
  private AxsTicketsBaseTicketDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView axsTicketDetailsFanClubId,
      @NonNull TextView axsTicketDetailsItemDigitalSeatBarcodeDescription,
      @NonNull ImageView axsTicketDetailsItemDigitalSeatBarcodeImage,
      @NonNull LinearLayout axsTicketDetailsItemDigitalSeatBarcodeNotScanned,
      @NonNull TextView axsTicketDetailsItemDigitalSeatBarcodeRetry,
      @NonNull LinearLayout axsTicketDetailsItemDigitalSeatBarcodeShare,
      @NonNull Group axsTicketDetailsItemDigitalSeatGroup,
      @NonNull TextView axsTicketDetailsItemEntranceInfo,
      @NonNull LinearLayout axsTicketDetailsItemEntranceInfoGroup,
      @NonNull TextView axsTicketDetailsItemEntranceInfoTitle,
      @NonNull TextView axsTicketDetailsItemListed,
      @NonNull TextView axsTicketDetailsItemListedSeparator,
      @NonNull TextView axsTicketDetailsItemNeighborghood,
      @NonNull TextView axsTicketDetailsItemPriceCode,
      @NonNull TextView axsTicketDetailsItemRefund,
      @NonNull TextView axsTicketDetailsItemSeatDescription,
      @NonNull LinearLayout axsTicketDetailsItemSectionGroup,
      @NonNull AXSTicketView axsTicketDetailsItemTicketDetail,
      @NonNull ImageView axsTicketDetailsItemVipIcon) {
    // Each assignment stores the view reference passed in, one per field, with no further checks.
    this.rootView = rootView;
    this.axsTicketDetailsFanClubId = axsTicketDetailsFanClubId;
    this.axsTicketDetailsItemDigitalSeatBarcodeDescription = axsTicketDetailsItemDigitalSeatBarcodeDescription;
    this.axsTicketDetailsItemDigitalSeatBarcodeImage = axsTicketDetailsItemDigitalSeatBarcodeImage;
    this.axsTicketDetailsItemDigitalSeatBarcodeNotScanned = axsTicketDetailsItemDigitalSeatBarcodeNotScanned;
    this.axsTicketDetailsItemDigitalSeatBarcodeRetry = axsTicketDetailsItemDigitalSeatBarcodeRetry;
    this.axsTicketDetailsItemDigitalSeatBarcodeShare = axsTicketDetailsItemDigitalSeatBarcodeShare;
    this.axsTicketDetailsItemDigitalSeatGroup = axsTicketDetailsItemDigitalSeatGroup;
    this.axsTicketDetailsItemEntranceInfo = axsTicketDetailsItemEntranceInfo;
    this.axsTicketDetailsItemEntranceInfoGroup = axsTicketDetailsItemEntranceInfoGroup;
    this.axsTicketDetailsItemEntranceInfoTitle = axsTicketDetailsItemEntranceInfoTitle;
    this.axsTicketDetailsItemListed = axsTicketDetailsItemListed;
    this.axsTicketDetailsItemListedSeparator = axsTicketDetailsItemListedSeparator;
    this.axsTicketDetailsItemNeighborghood = axsTicketDetailsItemNeighborghood;
    this.axsTicketDetailsItemPriceCode = axsTicketDetailsItemPriceCode;
    this.axsTicketDetailsItemRefund = axsTicketDetailsItemRefund;
    this.axsTicketDetailsItemSeatDescription = axsTicketDetailsItemSeatDescription;
    this.axsTicketDetailsItemSectionGroup = axsTicketDetailsItemSectionGroup;
    this.axsTicketDetailsItemTicketDetail = axsTicketDetailsItemTicketDetail;
    this.axsTicketDetailsItemVipIcon = axsTicketDetailsItemVipIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout on every call, the one bind received, so changes made
    // through it show in the bound tree.
    return rootView;
  }

  @NonNull
  public static AxsTicketsBaseTicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height attributes are not turned into
    // layout params; the container the caller later adds the root to supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AxsTicketsBaseTicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from its
    // attributes. attachToRoot stays false, so the call returns the layout's own root rather than
    // the parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.axs_tickets_base_ticket_details_item, parent, false);
    // Adding the root by hand keeps the returned root for bind; when attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees the same root whether or not it was attached, so attaching does not change which
    // views are found.
    return bind(root);
  }

  @NonNull
  public static AxsTicketsBaseTicketDetailsItemBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one breaks out with its id.
    int id;
    // id is reassigned before each lookup, so after a break it holds the failing view's id. The
    // order of the lookups decides which view is reported when several are missing: if both
    // axsTicketDetailsFanClubId and axsTicketDetailsItemVipIcon are absent, only the fan club id
    // is named.
    missingId: {
      id = R.id.axsTicketDetailsFanClubId;
      // findViewById searches rootView itself and its descendants. If a view with this id exists
      // but is not a TextView, the assignment throws ClassCastException instead of taking the
      // missing-id path.
      TextView axsTicketDetailsFanClubId = rootView.findViewById(id);
      if (axsTicketDetailsFanClubId == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemDigitalSeatBarcodeDescription;
      TextView axsTicketDetailsItemDigitalSeatBarcodeDescription = rootView.findViewById(id);
      if (axsTicketDetailsItemDigitalSeatBarcodeDescription == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemDigitalSeatBarcodeImage;
      ImageView axsTicketDetailsItemDigitalSeatBarcodeImage = rootView.findViewById(id);
      if (axsTicketDetailsItemDigitalSeatBarcodeImage == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemDigitalSeatBarcodeNotScanned;
      LinearLayout axsTicketDetailsItemDigitalSeatBarcodeNotScanned = rootView.findViewById(id);
      if (axsTicketDetailsItemDigitalSeatBarcodeNotScanned == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemDigitalSeatBarcodeRetry;
      TextView axsTicketDetailsItemDigitalSeatBarcodeRetry = rootView.findViewById(id);
      if (axsTicketDetailsItemDigitalSeatBarcodeRetry == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemDigitalSeatBarcodeShare;
      LinearLayout axsTicketDetailsItemDigitalSeatBarcodeShare = rootView.findViewById(id);
      if (axsTicketDetailsItemDigitalSeatBarcodeShare == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemDigitalSeatGroup;
      // A Group sits in the view tree like any other view, so the same lookup finds it.
      Group axsTicketDetailsItemDigitalSeatGroup = rootView.findViewById(id);
      if (axsTicketDetailsItemDigitalSeatGroup == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemEntranceInfo;
      TextView axsTicketDetailsItemEntranceInfo = rootView.findViewById(id);
      if (axsTicketDetailsItemEntranceInfo == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemEntranceInfoGroup;
      LinearLayout axsTicketDetailsItemEntranceInfoGroup = rootView.findViewById(id);
      if (axsTicketDetailsItemEntranceInfoGroup == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemEntranceInfoTitle;
      TextView axsTicketDetailsItemEntranceInfoTitle = rootView.findViewById(id);
      if (axsTicketDetailsItemEntranceInfoTitle == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemListed;
      TextView axsTicketDetailsItemListed = rootView.findViewById(id);
      if (axsTicketDetailsItemListed == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemListedSeparator;
      TextView axsTicketDetailsItemListedSeparator = rootView.findViewById(id);
      if (axsTicketDetailsItemListedSeparator == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemNeighborghood;
      TextView axsTicketDetailsItemNeighborghood = rootView.findViewById(id);
      if (axsTicketDetailsItemNeighborghood == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemPriceCode;
      TextView axsTicketDetailsItemPriceCode = rootView.findViewById(id);
      if (axsTicketDetailsItemPriceCode == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemRefund;
      TextView axsTicketDetailsItemRefund = rootView.findViewById(id);
      if (axsTicketDetailsItemRefund == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemSeatDescription;
      TextView axsTicketDetailsItemSeatDescription = rootView.findViewById(id);
      if (axsTicketDetailsItemSeatDescription == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemSectionGroup;
      LinearLayout axsTicketDetailsItemSectionGroup = rootView.findViewById(id);
      if (axsTicketDetailsItemSectionGroup == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemTicketDetail;
      AXSTicketView axsTicketDetailsItemTicketDetail = rootView.findViewById(id);
      if (axsTicketDetailsItemTicketDetail == null) {
        break missingId;
      }

      id = R.id.axsTicketDetailsItemVipIcon;
      ImageView axsTicketDetailsItemVipIcon = rootView.findViewById(id);
      if (axsTicketDetailsItemVipIcon == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws ClassCastException if
      // the view handed to bind is not a ConstraintLayout, for example a child of this layout
      // rather than its root.
      return new AxsTicketsBaseTicketDetailsItemBinding((ConstraintLayout) rootView,
          axsTicketDetailsFanClubId, axsTicketDetailsItemDigitalSeatBarcodeDescription,
          axsTicketDetailsItemDigitalSeatBarcodeImage,
          axsTicketDetailsItemDigitalSeatBarcodeNotScanned,
          axsTicketDetailsItemDigitalSeatBarcodeRetry, axsTicketDetailsItemDigitalSeatBarcodeShare,
          axsTicketDetailsItemDigitalSeatGroup, axsTicketDetailsItemEntranceInfo,
          axsTicketDetailsItemEntranceInfoGroup, axsTicketDetailsItemEntranceInfoTitle,
          axsTicketDetailsItemListed, axsTicketDetailsItemListedSeparator,
          axsTicketDetailsItemNeighborghood, axsTicketDetailsItemPriceCode,
          axsTicketDetailsItemRefund, axsTicketDetailsItemSeatDescription,
          axsTicketDetailsItemSectionGroup, axsTicketDetailsItemTicketDetail,
          axsTicketDetailsItemVipIcon);
    }
    // Turns the int id into its full name, for example
    // com.belrelia.sdk.ui:id/axsTicketDetailsFanClubId, so the message names the view instead of a
    // number. If these resources do not know the id, Resources.NotFoundException is thrown
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, so a missing refund view
    // gives "Missing required view with ID: com.belrelia.sdk.ui:id/axsTicketDetailsItemRefund".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
