/*
 * Wraps the loading screen's root ConstraintLayout and its error group, error message and progress
 * bar as typed fields. inflate builds the view tree and hands its root to bind. bind looks up the
 * three children by id in a fixed order and constructs the binding only when all are found;
 * otherwise it throws an exception naming the first id it could not find.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;

/** Binding of axs_template_simple_loadable_screen, the spinner-or-error loading screen. */
public final class AxsTemplateSimpleLoadableScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group axsLoadableScreenErrorGroup;

  @NonNull
  public final TextView axsLoadableScreenErrorMessage;

  @NonNull
  public final ProgressBar axsLoadableScreenProgress;

  private AxsTemplateSimpleLoadableScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group axsLoadableScreenErrorGroup, @NonNull TextView axsLoadableScreenErrorMessage,
      @NonNull ProgressBar axsLoadableScreenProgress) {
    this.rootView = rootView;
    this.axsLoadableScreenErrorGroup = axsLoadableScreenErrorGroup;
    this.axsLoadableScreenErrorMessage = axsLoadableScreenErrorMessage;
    this.axsLoadableScreenProgress = axsLoadableScreenProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AxsTemplateSimpleLoadableScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root rather than the
    // parent, and attaching is then done by hand. With attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.axs_template_simple_loadable_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AxsTemplateSimpleLoadableScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id that
    // failed, so the error below names exactly that view.
    missingId: {
      id = R.id.axsLoadableScreenErrorGroup;
      Group axsLoadableScreenErrorGroup = rootView.findViewById(id);
      if (axsLoadableScreenErrorGroup == null) {
        break missingId;
      }

      id = R.id.axsLoadableScreenErrorMessage;
      TextView axsLoadableScreenErrorMessage = rootView.findViewById(id);
      if (axsLoadableScreenErrorMessage == null) {
        break missingId;
      }

      id = R.id.axsLoadableScreenProgress;
      ProgressBar axsLoadableScreenProgress = rootView.findViewById(id);
      if (axsLoadableScreenProgress == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException instead of the
      // missing-view error.
      return new AxsTemplateSimpleLoadableScreenBinding((ConstraintLayout) rootView,
          axsLoadableScreenErrorGroup, axsLoadableScreenErrorMessage, axsLoadableScreenProgress);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
