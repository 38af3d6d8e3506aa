/*
 * Gives typed access to the views of the choose-card layout, whose root is a FrameLayout holding a
 * banner, a content container, an explanation text, a list, a progress bar and a review button. A
 * caller either calls inflate, which inflates the layout and passes its root to bind, or calls
 * bind directly on a view it has already inflated. bind looks up each child by id in a fixed order
 * and stops at the first one it cannot find, throwing a NullPointerException that names that id.
 * Once built, an instance only hands out the references it was given, and getRoot returns the top
 * view for the caller to display.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.template.AXSBanner;

public final class AxsSellChooseCardFragmentBinding implements ViewBinding {
  /**
   * This is the very view passed to bind, cast to FrameLayout, so a layout whose root is another
   * type fails in bind with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AXSBanner axsChooseCreditCardBanner;

  @NonNull
  public final LinearLayout axsChooseCreditCardContent;

  @NonNull
  public final TextView axsChooseCreditCardExplanation;

  @NonNull
  public final RecyclerView axsChooseCreditCardList;

  @NonNull
  public final ProgressBar axsChooseCreditCardProgress;

  @NonNull
  public final Button axsChooseCreditCardReviewListingBtn;

  /**
   * Private so that only bind can build an instance, and bind calls it only after every lookup
   * returned non-null.
   */
  private AxsSellChooseCardFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AXSBanner axsChooseCreditCardBanner,
      @NonNull LinearLayout axsChooseCreditCardContent,
      @NonNull TextView axsChooseCreditCardExplanation, @NonNull RecyclerView axsChooseCreditCardList,
      @NonNull ProgressBar axsChooseCreditCardProgress,
      @NonNull Button axsChooseCreditCardReviewListingBtn) {
    this.rootView = rootView;
    this.axsChooseCreditCardBanner = axsChooseCreditCardBanner;
    this.axsChooseCreditCardContent = axsChooseCreditCardContent;
    this.axsChooseCreditCardExplanation = axsChooseCreditCardExplanation;
    this.axsChooseCreditCardList = axsChooseCreditCardList;
    this.axsChooseCreditCardProgress = axsChooseCreditCardProgress;
    this.axsChooseCreditCardReviewListingBtn = axsChooseCreditCardReviewListingBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AxsSellChooseCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params for, so the root's
    // layout_ attributes are ignored and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AxsSellChooseCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that the call returns the layout's own root and not
    // the parent; the parent is still passed so the inflater can create matching layout params.
    View root = inflater.inflate(R.layout.axs_sell_choose_card_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AxsSellChooseCardFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block with id still holding the id that was not
    // found, so the single throw below can report it.
    missingId: {
      id = R.id.axsChooseCreditCardBanner;
      AXSBanner axsChooseCreditCardBanner = rootView.findViewById(id);
      if (axsChooseCreditCardBanner == null) {
        break missingId;
      }

      id = R.id.axsChooseCreditCardContent;
      LinearLayout axsChooseCreditCardContent = rootView.findViewById(id);
      if (axsChooseCreditCardContent == null) {
        break missingId;
      }

      id = R.id.axsChooseCreditCardExplanation;
      TextView axsChooseCreditCardExplanation = rootView.findViewById(id);
      if (axsChooseCreditCardExplanation == null) {
        break missingId;
      }

      id = R.id.axsChooseCreditCardList;
      RecyclerView axsChooseCreditCardList = rootView.findViewById(id);
      if (axsChooseCreditCardList == null) {
        break missingId;
      }

      id = R.id.axsChooseCreditCardProgress;
      ProgressBar axsChooseCreditCardProgress = rootView.findViewById(id);
      if (axsChooseCreditCardProgress == null) {
        break missingId;
      }

      id = R.id.axsChooseCreditCardReviewListingBtn;
      Button axsChooseCreditCardReviewListingBtn = rootView.findViewById(id);
      if (axsChooseCreditCardReviewListingBtn == null) {
        break missingId;
      }

      return new AxsSellChooseCardFragmentBinding((FrameLayout) rootView, axsChooseCreditCardBanner,
          axsChooseCreditCardContent, axsChooseCreditCardExplanation, axsChooseCreditCardList,
          axsChooseCreditCardProgress, axsChooseCreditCardReviewListingBtn);
    }
    // getResourceName returns the full name in package:type/entry form, for example
    // package:id/axsChooseCreditCardList when the list is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
