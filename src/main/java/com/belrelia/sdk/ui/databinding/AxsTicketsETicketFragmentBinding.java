/*
 * Binds the e-ticket screen layout, whose top view is an InsetsFrameLayout. inflate builds the
 * tree from the layout resource, and bind looks up thirteen child views by id in a fixed order and
 * stores them in public final fields. One of them, axsETicketSharedContent, is not stored as a
 * view but handed to AxsTicketsBaseTicketDetailsIncludeBinding.bind, so callers reach the included
 * details through that nested binding. A missing id ends in a NullPointerException that names it;
 * otherwise the root is cast and an instance is built.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.base.utils.widgets.BottomSheetNestedScrollView;
import com.belrelia.sdk.ui.base.utils.widgets.FormConstraintCardView;
import com.belrelia.sdk.ui.base.utils.widgets.InsetsFrameLayout;
import com.belrelia.sdk.ui.base.utils.widgets.LinkTextView;
import com.belrelia.sdk.ui.template.AXSBanner;

/**
 * ViewBinding implementation for `axs_tickets_e_ticket_fragment.xml` layout file.
 */
public final class AxsTicketsETicketFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to this custom layout type before it is stored.
   */
  @NonNull
  private final InsetsFrameLayout rootView;

  @NonNull
  public final AXSBanner axsETicketBanner;

  @NonNull
  public final FrameLayout axsETicketBottomSheet;

  @NonNull
  public final FormConstraintCardView axsETicketContent;

  @NonNull
  public final FormConstraintCardView axsETicketContentBack;

  @NonNull
  public final LinkTextView axsETicketContentBackContent;

  @NonNull
  public final BottomSheetNestedScrollView axsETicketContentContainer;

  @NonNull
  public final ImageView axsETicketContentFlipBack;

  /**
   * Typed as a plain View, so a view of any class with this id passes the lookup and no cast can
   * fail here.
   */
  @NonNull
  public final View axsETicketDetailTouchBlocker;

  @NonNull
  public final AXSBanner axsETicketOrderStatusBanner;

  @NonNull
  public final FrameLayout axsETicketRefundLoader;

  /**
   * Holds a nested binding rather than a view; the views inside the included layout are reached
   * through its fields, bound from the view with id axsETicketSharedContent.
   */
  @NonNull
  public final AxsTicketsBaseTicketDetailsIncludeBinding axsETicketSharedContent;

  /**
   * Keeps the stub itself. ViewStub.inflate removes the stub from its parent and puts the inflated
   * layout in its place, so after that call this field points at a detached stub, and the inflated
   * view must be taken from inflate's return value.
   */
  @NonNull
  public final ViewStub axsETicketTrueUpgradeBanner;

  @NonNull
  public final FrameLayout axsETicketsBanners;

  private AxsTicketsETicketFragmentBinding(@NonNull InsetsFrameLayout rootView,
      @NonNull AXSBanner axsETicketBanner, @NonNull FrameLayout axsETicketBottomSheet,
      @NonNull FormConstraintCardView axsETicketContent,
      @NonNull FormConstraintCardView axsETicketContentBack,
      @NonNull LinkTextView axsETicketContentBackContent,
      @NonNull BottomSheetNestedScrollView axsETicketContentContainer,
      @NonNull ImageView axsETicketContentFlipBack, @NonNull View axsETicketDetailTouchBlocker,
      @NonNull AXSBanner axsETicketOrderStatusBanner, @NonNull FrameLayout axsETicketRefundLoader,
      @NonNull AxsTicketsBaseTicketDetailsIncludeBinding axsETicketSharedContent,
      @NonNull ViewStub axsETicketTrueUpgradeBanner, @NonNull FrameLayout axsETicketsBanners) {
    this.rootView = rootView;
    this.axsETicketBanner = axsETicketBanner;
    this.axsETicketBottomSheet = axsETicketBottomSheet;
    this.axsETicketContent = axsETicketContent;
    this.axsETicketContentBack = axsETicketContentBack;
    this.axsETicketContentBackContent = axsETicketContentBackContent;
    this.axsETicketContentContainer = axsETicketContentContainer;
    this.axsETicketContentFlipBack = axsETicketContentFlipBack;
    this.axsETicketDetailTouchBlocker = axsETicketDetailTouchBlocker;
    this.axsETicketOrderStatusBanner = axsETicketOrderStatusBanner;
    this.axsETicketRefundLoader = axsETicketRefundLoader;
    this.axsETicketSharedContent = axsETicketSharedContent;
    this.axsETicketTrueUpgradeBanner = axsETicketTrueUpgradeBanner;
    this.axsETicketsBanners = axsETicketsBanners;
  }

  @Override
  @NonNull
  public InsetsFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AxsTicketsETicketFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AxsTicketsETicketFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create layout params for the root; with attachToRoot
    // false, the call returns the InsetsFrameLayout root itself, which bind casts.
    View root = inflater.inflate(R.layout.axs_tickets_e_ticket_fragment, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AxsTicketsETicketFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one breaks out with its id.
    int id;
    // Lookups run in the order of the fields, so when several views are missing, only the earliest
    // in this order is reported.
    missingId: {
      id = R.id.axsETicketBanner;
      AXSBanner axsETicketBanner = rootView.findViewById(id);
      if (axsETicketBanner == null) {
        break missingId;
      }

      id = R.id.axsETicketBottomSheet;
      FrameLayout axsETicketBottomSheet = rootView.findViewById(id);
      if (axsETicketBottomSheet == null) {
        break missingId;
      }

      id = R.id.axsETicketContent;
      FormConstraintCardView axsETicketContent = rootView.findViewById(id);
      if (axsETicketContent == null) {
        break missingId;
      }

      id = R.id.axsETicketContentBack;
      FormConstraintCardView axsETicketContentBack = rootView.findViewById(id);
      if (axsETicketContentBack == null) {
        break missingId;
      }

      id = R.id.axsETicketContentBackContent;
      LinkTextView axsETicketContentBackContent = rootView.findViewById(id);
      if (axsETicketContentBackContent == null) {
        break missingId;
      }

      id = R.id.axsETicketContentContainer;
      BottomSheetNestedScrollView axsETicketContentContainer = rootView.findViewById(id);
      if (axsETicketContentContainer == null) {
        break missingId;
      }

      id = R.id.axsETicketContentFlipBack;
      ImageView axsETicketContentFlipBack = rootView.findViewById(id);
      if (axsETicketContentFlipBack == null) {
        break missingId;
      }

      id = R.id.axsETicketDetailTouchBlocker;
      View axsETicketDetailTouchBlocker = rootView.findViewById(id);
      if (axsETicketDetailTouchBlocker == null) {
        break missingId;
      }

      id = R.id.axsETicketOrderStatusBanner;
      AXSBanner axsETicketOrderStatusBanner = rootView.findViewById(id);
      if (axsETicketOrderStatusBanner == null) {
        break missingId;
      }

      id = R.id.axsETicketRefundLoader;
      FrameLayout axsETicketRefundLoader = rootView.findViewById(id);
      if (axsETicketRefundLoader == null) {
        break missingId;
      }

      id = R.id.axsETicketSharedContent;
      View axsETicketSharedContent = rootView.findViewById(id);
      if (axsETicketSharedContent == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always gets a real view. Anything
      // the nested bind throws is not caught here and leaves this method directly rather than
      // taking the missing-id path.
      AxsTicketsBaseTicketDetailsIncludeBinding binding_axsETicketSharedContent = AxsTicketsBaseTicketDetailsIncludeBinding.bind(axsETicketSharedContent);

      id = R.id.axsETicketTrueUpgradeBanner;
      ViewStub axsETicketTrueUpgradeBanner = rootView.findViewById(id);
      if (axsETicketTrueUpgradeBanner == null) {
        break missingId;
      }

      id = R.id.axsETicketsBanners;
      FrameLayout axsETicketsBanners = rootView.findViewById(id);
      if (axsETicketsBanners == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not an InsetsFrameLayout.
      return new AxsTicketsETicketFragmentBinding((InsetsFrameLayout) rootView, axsETicketBanner,
          axsETicketBottomSheet, axsETicketContent, axsETicketContentBack,
          axsETicketContentBackContent, axsETicketContentContainer, axsETicketContentFlipBack,
          axsETicketDetailTouchBlocker, axsETicketOrderStatusBanner, axsETicketRefundLoader,
          binding_axsETicketSharedContent, axsETicketTrueUpgradeBanner, axsETicketsBanners);
    }
    // Produces a name such as com.belrelia.sdk.ui:id/axsETicketBanner for the message. Only the first
    // missing id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
