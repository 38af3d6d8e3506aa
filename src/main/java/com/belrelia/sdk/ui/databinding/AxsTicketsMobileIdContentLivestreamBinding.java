/*
 * Binds a layout whose root is a LinearLayout with six child views: a description, enter and
 * transfer buttons, a help image, a transfer description and an AXSFlashUserInfo view. inflate
 * builds the tree and passes its root to bind, which finds each child by id. bind stops at the
 * first missing one with a NullPointerException naming it; otherwise it casts the root and returns
 * an instance with every field set.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.template.AXSFlashUserInfo;

/**
 * ViewBinding implementation for `axs_tickets_mobile_id_content_livestream.xml` layout file.
 */
public final class AxsTicketsMobileIdContentLivestreamBinding implements ViewBinding {
  /**
   * Returned by getRoot as is; it is set only by the private constructor, from the cast view given
   * to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView axsMobileIdLivestreamDescription;

  @NonNull
  public final Button axsMobileIdLivestreamEnterBtn;

  @NonNull
  public final ImageView axsMobileIdLivestreamLogoHelp;

  @NonNull
  public final Button axsMobileIdLivestreamTransferBtn;

  @NonNull
  public final TextView axsMobileIdLivestreamTransferDescription;

  @NonNull
  public final AXSFlashUserInfo axsMobileIdLivestreamUserInfo;

  private AxsTicketsMobileIdContentLivestreamBinding(@NonNull LinearLayout rootView,
      @NonNull TextView axsMobileIdLivestreamDescription,
      @NonNull Button axsMobileIdLivestreamEnterBtn,
      @NonNull ImageView axsMobileIdLivestreamLogoHelp,
      @NonNull Button axsMobileIdLivestreamTransferBtn,
      @NonNull TextView axsMobileIdLivestreamTransferDescription,
      @NonNull AXSFlashUserInfo axsMobileIdLivestreamUserInfo) {
    this.rootView = rootView;
    this.axsMobileIdLivestreamDescription = axsMobileIdLivestreamDescription;
    this.axsMobileIdLivestreamEnterBtn = axsMobileIdLivestreamEnterBtn;
    this.axsMobileIdLivestreamLogoHelp = axsMobileIdLivestreamLogoHelp;
    this.axsMobileIdLivestreamTransferBtn = axsMobileIdLivestreamTransferBtn;
    this.axsMobileIdLivestreamTransferDescription = axsMobileIdLivestreamTransferDescription;
    this.axsMobileIdLivestreamUserInfo = axsMobileIdLivestreamUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from one; the caller's container supplies them
   * when the root is added.
   */
  @NonNull
  public static AxsTicketsMobileIdContentLivestreamBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AxsTicketsMobileIdContentLivestreamBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's LinearLayout root rather than
    // the parent; the parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.axs_tickets_mobile_id_content_livestream, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AxsTicketsMobileIdContentLivestreamBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.axsMobileIdLivestreamDescription;
      TextView axsMobileIdLivestreamDescription = rootView.findViewById(id);
      if (axsMobileIdLivestreamDescription == null) {
        break missingId;
      }

      id = R.id.axsMobileIdLivestreamEnterBtn;
      Button axsMobileIdLivestreamEnterBtn = rootView.findViewById(id);
      if (axsMobileIdLivestreamEnterBtn == null) {
        break missingId;
      }

      id = R.id.axsMobileIdLivestreamLogoHelp;
      ImageView axsMobileIdLivestreamLogoHelp = rootView.findViewById(id);
      if (axsMobileIdLivestreamLogoHelp == null) {
        break missingId;
      }

      id = R.id.axsMobileIdLivestreamTransferBtn;
      Button axsMobileIdLivestreamTransferBtn = rootView.findViewById(id);
      if (axsMobileIdLivestreamTransferBtn == null) {
        break missingId;
      }

      id = R.id.axsMobileIdLivestreamTransferDescription;
      TextView axsMobileIdLivestreamTransferDescription = rootView.findViewById(id);
      if (axsMobileIdLivestreamTransferDescription == null) {
        break missingId;
      }

      id = R.id.axsMobileIdLivestreamUserInfo;
      // Assigning to AXSFlashUserInfo throws ClassCastException if the view with this id has
      // another type; only a null result leads to the missing-id message.
      AXSFlashUserInfo axsMobileIdLivestreamUserInfo = rootView.findViewById(id);
      if (axsMobileIdLivestreamUserInfo == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if bind was given a view of another type.
      return new AxsTicketsMobileIdContentLivestreamBinding((LinearLayout) rootView,
          axsMobileIdLivestreamDescription, axsMobileIdLivestreamEnterBtn,
          axsMobileIdLivestreamLogoHelp, axsMobileIdLivestreamTransferBtn,
          axsMobileIdLivestreamTransferDescription, axsMobileIdLivestreamUserInfo);
    }
    // Produces a name such as com.belrelia.sdk.ui:id/axsMobileIdLivestreamEnterBtn so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
