/*
 * Gives typed access to the views of the axs_fa_dashboard_fragment layout, whose root is a
 * NestedScrollView. The inflate overloads create the tree from that layout and pass its root to
 * bind. bind resolves twelve descendants by id one after another, and the first lookup that
 * returns null ends the search with a NullPointerException carrying that view's resource name. On
 * success, the root and all twelve views go into final fields through the private constructor.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.base.utils.widgets.FormCardView;

@SuppressWarnings("UnusedDeclaration")
public final class AxsFaDashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView axsFADashboardAbout;

  @NonNull
  public final ImageView axsFADashboardClose;

  @NonNull
  public final TextView axsFADashboardDeleteAccount;

  @NonNull
  public final ImageView axsFADashboardHeaderBg;

  @NonNull
  public final FormCardView axsFADashboardHeaderProfileIconGroup;

  @NonNull
  public final TextView axsFADashboardHelpSupport;

  @NonNull
  public final TextView axsFADashboardLogout;

  @NonNull
  public final RecyclerView axsFADashboardOptions;

  @NonNull
  public final TextView axsFADashboardPatents;

  @NonNull
  public final ImageView axsFADashboardProfileIcon;

  @NonNull
  public final TextView axsFADashboardTerms;

  @NonNull
  public final TextView axsFADashboardUserName;

  private AxsFaDashboardFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView axsFADashboardAbout, @NonNull ImageView axsFADashboardClose,
      @NonNull TextView axsFADashboardDeleteAccount, @NonNull ImageView axsFADashboardHeaderBg,
      @NonNull FormCardView axsFADashboardHeaderProfileIconGroup,
      @NonNull TextView axsFADashboardHelpSupport, @NonNull TextView axsFADashboardLogout,
      @NonNull RecyclerView axsFADashboardOptions, @NonNull TextView axsFADashboardPatents,
      @NonNull ImageView axsFADashboardProfileIcon, @NonNull TextView axsFADashboardTerms,
      @NonNull TextView axsFADashboardUserName) {
    this.rootView = rootView;
    this.axsFADashboardAbout = axsFADashboardAbout;
    this.axsFADashboardClose = axsFADashboardClose;
    this.axsFADashboardDeleteAccount = axsFADashboardDeleteAccount;
    this.axsFADashboardHeaderBg = axsFADashboardHeaderBg;
    this.axsFADashboardHeaderProfileIconGroup = axsFADashboardHeaderProfileIconGroup;
    this.axsFADashboardHelpSupport = axsFADashboardHelpSupport;
    this.axsFADashboardLogout = axsFADashboardLogout;
    this.axsFADashboardOptions = axsFADashboardOptions;
    this.axsFADashboardPatents = axsFADashboardPatents;
    this.axsFADashboardProfileIcon = axsFADashboardProfileIcon;
    this.axsFADashboardTerms = axsFADashboardTerms;
    this.axsFADashboardUserName = axsFADashboardUserName;
  }

  /**
   * Returns the same NestedScrollView that bind received and does no lookup.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is built with no parent and left detached.
   */
  @NonNull
  public static AxsFaDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent whenever attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static AxsFaDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets LayoutInflater take the root's layout
    // params from parent; the actual attach, if any, happens in the next step.
    View root = inflater.inflate(R.layout.axs_fa_dashboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView holding all twelve ids; findViewById searches it and every
   * descendant, and the cast before construction throws ClassCastException for any other root
   * type.
   */
  @NonNull
  public static AxsFaDashboardFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Each break leaves id at the value that failed. For example, with the about and close views
    // present but the delete-account view absent, the third lookup returns null, id is
    // R.id.axsFADashboardDeleteAccount, and the nine lookups after it are skipped.
    missingId: {
      id = R.id.axsFADashboardAbout;
      TextView axsFADashboardAbout = rootView.findViewById(id);
      if (axsFADashboardAbout == null) {
        break missingId;
      }

      id = R.id.axsFADashboardClose;
      ImageView axsFADashboardClose = rootView.findViewById(id);
      if (axsFADashboardClose == null) {
        break missingId;
      }

      id = R.id.axsFADashboardDeleteAccount;
      TextView axsFADashboardDeleteAccount = rootView.findViewById(id);
      if (axsFADashboardDeleteAccount == null) {
        break missingId;
      }

      id = R.id.axsFADashboardHeaderBg;
      ImageView axsFADashboardHeaderBg = rootView.findViewById(id);
      if (axsFADashboardHeaderBg == null) {
        break missingId;
      }

      id = R.id.axsFADashboardHeaderProfileIconGroup;
      // findViewById is generic, so assigning its result to FormCardView casts it; a view with
      // this id but a different type throws ClassCastException here rather than reaching the null
      // check.
      FormCardView axsFADashboardHeaderProfileIconGroup = rootView.findViewById(id);
      if (axsFADashboardHeaderProfileIconGroup == null) {
        break missingId;
      }

      id = R.id.axsFADashboardHelpSupport;
      TextView axsFADashboardHelpSupport = rootView.findViewById(id);
      if (axsFADashboardHelpSupport == null) {
        break missingId;
      }

      id = R.id.axsFADashboardLogout;
      TextView axsFADashboardLogout = rootView.findViewById(id);
      if (axsFADashboardLogout == null) {
        break missingId;
      }

      id = R.id.axsFADashboardOptions;
      RecyclerView axsFADashboardOptions = rootView.findViewById(id);
      if (axsFADashboardOptions == null) {
        break missingId;
      }

      id = R.id.axsFADashboardPatents;
      TextView axsFADashboardPatents = rootView.findViewById(id);
      if (axsFADashboardPatents == null) {
        break missingId;
      }

      id = R.id.axsFADashboardProfileIcon;
      ImageView axsFADashboardProfileIcon = rootView.findViewById(id);
      if (axsFADashboardProfileIcon == null) {
        break missingId;
      }

      id = R.id.axsFADashboardTerms;
      TextView axsFADashboardTerms = rootView.findViewById(id);
      if (axsFADashboardTerms == null) {
        break missingId;
      }

      id = R.id.axsFADashboardUserName;
      TextView axsFADashboardUserName = rootView.findViewById(id);
      if (axsFADashboardUserName == null) {
        break missingId;
      }

      // Every local here is non-null, since any null lookup would already have broken out of the
      // block.
      return new AxsFaDashboardFragmentBinding((NestedScrollView) rootView, axsFADashboardAbout,
          axsFADashboardClose, axsFADashboardDeleteAccount, axsFADashboardHeaderBg,
          axsFADashboardHeaderProfileIconGroup, axsFADashboardHelpSupport, axsFADashboardLogout,
          axsFADashboardOptions, axsFADashboardPatents, axsFADashboardProfileIcon,
          axsFADashboardTerms, axsFADashboardUserName);
    }
    // The message is built from the failed id's full resource name, so a layout change that drops
    // or renames one of these ids surfaces as a named error at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
