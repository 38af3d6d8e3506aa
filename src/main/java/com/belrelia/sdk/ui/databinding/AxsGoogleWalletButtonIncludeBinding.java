/*
 * Binds the one required view of a layout that is inflated straight into a caller's container, so
 * that container, not a new view, acts as the binding's root. inflate rejects a null parent and
 * adds the layout's content to it. bind then finds the view by id anywhere under the view it is
 * given.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;

@SuppressWarnings("UnusedDeclaration")
public final class AxsGoogleWalletButtonIncludeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View axsAddToWalletBtn;

  private AxsGoogleWalletButtonIncludeBinding(@NonNull View rootView,
      @NonNull View axsAddToWalletBtn) {
    this.rootView = rootView;
    this.axsAddToWalletBtn = axsAddToWalletBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AxsGoogleWalletButtonIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so getRoot() on the result returns parent
    // itself.
    inflater.inflate(R.layout.axs_google_wallet_button_include, parent);
    return bind(parent);
  }

  @NonNull
  public static AxsGoogleWalletButtonIncludeBinding bind(@NonNull View rootView) {
    int id = R.id.axsAddToWalletBtn;
    View axsAddToWalletBtn = rootView.findViewById(id);
    if (axsAddToWalletBtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AxsGoogleWalletButtonIncludeBinding(rootView, axsAddToWalletBtn);
  }
}
