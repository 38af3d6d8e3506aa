/*
 * Gives typed access to the views of the axs_account_phone_email_verification_fragment layout.
 * Both inflate overloads build the view tree from that layout and hand its root to bind. bind
 * looks up ten descendants by id in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException that names that id. When every lookup succeeds, bind casts the
 * root to LinearLayout and stores it with the ten views in final fields, so a binding never
 * changes once built.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.template.AXSBanner;

/**
 * With a private constructor and only final fields, every instance comes from bind, called
 * directly or through an inflate overload, and holds ten non-null views.
 */
@SuppressWarnings("UnusedDeclaration")
public final class AxsAccountPhoneEmailVerificationFragmentBinding implements ViewBinding {
  /**
   * Stored as a LinearLayout so getRoot can narrow the ViewBinding return type and callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AXSBanner axsAccountPhoneEmailBanner;

  @NonNull
  public final ImageView axsAccountPhoneEmailCloseBtn;

  @NonNull
  public final TextView axsAccountPhoneEmailPollingMessage;

  @NonNull
  public final ProgressBar axsAccountPhoneEmailProgress;

  @NonNull
  public final LinearLayout axsAccountPhoneEmailResendGroup;

  @NonNull
  public final Button axsAccountPhoneEmailResumedButton;

  @NonNull
  public final LinearLayout axsAccountPhoneEmailResumedGroup;

  @NonNull
  public final TextView axsAccountPhoneEmailResumedLabel;

  @NonNull
  public final FrameLayout axsAccountPhoneEmailResumedLoader;

  @NonNull
  public final TextView axsAccountPhoneResendEmail;

  private AxsAccountPhoneEmailVerificationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AXSBanner axsAccountPhoneEmailBanner, @NonNull ImageView axsAccountPhoneEmailCloseBtn,
      @NonNull TextView axsAccountPhoneEmailPollingMessage,
      @NonNull ProgressBar axsAccountPhoneEmailProgress,
      @NonNull LinearLayout axsAccountPhoneEmailResendGroup,
      @NonNull Button axsAccountPhoneEmailResumedButton,
      @NonNull LinearLayout axsAccountPhoneEmailResumedGroup,
      @NonNull TextView axsAccountPhoneEmailResumedLabel,
      @NonNull FrameLayout axsAccountPhoneEmailResumedLoader,
      @NonNull TextView axsAccountPhoneResendEmail) {
    this.rootView = rootView;
    this.axsAccountPhoneEmailBanner = axsAccountPhoneEmailBanner;
    this.axsAccountPhoneEmailCloseBtn = axsAccountPhoneEmailCloseBtn;
    this.axsAccountPhoneEmailPollingMessage = axsAccountPhoneEmailPollingMessage;
    this.axsAccountPhoneEmailProgress = axsAccountPhoneEmailProgress;
    this.axsAccountPhoneEmailResendGroup = axsAccountPhoneEmailResendGroup;
    this.axsAccountPhoneEmailResumedButton = axsAccountPhoneEmailResumedButton;
    this.axsAccountPhoneEmailResumedGroup = axsAccountPhoneEmailResumedGroup;
    this.axsAccountPhoneEmailResumedLabel = axsAccountPhoneEmailResumedLabel;
    this.axsAccountPhoneEmailResumedLoader = axsAccountPhoneEmailResumedLoader;
    this.axsAccountPhoneResendEmail = axsAccountPhoneResendEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static AxsAccountPhoneEmailVerificationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws a NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static AxsAccountPhoneEmailVerificationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so LayoutInflater can use parent to build the root's layout
    // params without adding it; whether to attach is then decided by the explicit addView below.
    View root = inflater.inflate(R.layout.axs_account_phone_email_verification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants, so rootView can be any view that
   * contains these ids, but it must itself be a LinearLayout or the cast before the constructor
   * call throws ClassCastException.
   */
  @NonNull
  public static AxsAccountPhoneEmailVerificationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A failed lookup leaves this labelled block with id still set to the id just tried, so only
    // the first missing view is reported. For example, if the banner is found but the close button
    // is not, id is R.id.axsAccountPhoneEmailCloseBtn when the break fires, and the eight later
    // views are never looked up.
    missingId: {
      id = R.id.axsAccountPhoneEmailBanner;
      AXSBanner axsAccountPhoneEmailBanner = rootView.findViewById(id);
      if (axsAccountPhoneEmailBanner == null) {
        break missingId;
      }

      id = R.id.axsAccountPhoneEmailCloseBtn;
      ImageView axsAccountPhoneEmailCloseBtn = rootView.findViewById(id);
      if (axsAccountPhoneEmailCloseBtn == null) {
        break missingId;
      }

      id = R.id.axsAccountPhoneEmailPollingMessage;
      TextView axsAccountPhoneEmailPollingMessage = rootView.findViewById(id);
      if (axsAccountPhoneEmailPollingMessage == null) {
        break missingId;
      }

      id = R.id.axsAccountPhoneEmailProgress;
      ProgressBar axsAccountPhoneEmailProgress = rootView.findViewById(id);
      if (axsAccountPhoneEmailProgress == null) {
        break missingId;
      }

      id = R.id.axsAccountPhoneEmailResendGroup;
      LinearLayout axsAccountPhoneEmailResendGroup = rootView.findViewById(id);
      if (axsAccountPhoneEmailResendGroup == null) {
        break missingId;
      }

      id = R.id.axsAccountPhoneEmailResumedButton;
      Button axsAccountPhoneEmailResumedButton = rootView.findViewById(id);
      if (axsAccountPhoneEmailResumedButton == null) {
        break missingId;
      }

      id = R.id.axsAccountPhoneEmailResumedGroup;
      LinearLayout axsAccountPhoneEmailResumedGroup = rootView.findViewById(id);
      if (axsAccountPhoneEmailResumedGroup == null) {
        break missingId;
      }

      id = R.id.axsAccountPhoneEmailResumedLabel;
      TextView axsAccountPhoneEmailResumedLabel = rootView.findViewById(id);
      if (axsAccountPhoneEmailResumedLabel == null) {
        break missingId;
      }

      id = R.id.axsAccountPhoneEmailResumedLoader;
      FrameLayout axsAccountPhoneEmailResumedLoader = rootView.findViewById(id);
      if (axsAccountPhoneEmailResumedLoader == null) {
        break missingId;
      }

      id = R.id.axsAccountPhoneResendEmail;
      TextView axsAccountPhoneResendEmail = rootView.findViewById(id);
      if (axsAccountPhoneResendEmail == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups returned non-null, which is what the
      // @NonNull fields rely on.
      return new AxsAccountPhoneEmailVerificationFragmentBinding((LinearLayout) rootView,
          axsAccountPhoneEmailBanner, axsAccountPhoneEmailCloseBtn,
          axsAccountPhoneEmailPollingMessage, axsAccountPhoneEmailProgress,
          axsAccountPhoneEmailResendGroup, axsAccountPhoneEmailResumedButton,
          axsAccountPhoneEmailResumedGroup, axsAccountPhoneEmailResumedLabel,
          axsAccountPhoneEmailResumedLoader, axsAccountPhoneResendEmail);
    }
    // getResourceName turns the numeric id into its full package:type/entry resource name, so the
    // exception message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
