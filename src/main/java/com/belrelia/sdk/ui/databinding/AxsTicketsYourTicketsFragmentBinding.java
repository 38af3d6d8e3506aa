/*
 * Binds a layout whose root is itself the tickets list view, so the binding holds that one view
 * and reports it as its root. inflate passes the attach flag through to the inflater and calls
 * bind on whatever the inflater returns.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.template.tickets.AXSYourTicketsView;

/** Binding of axs_tickets_your_tickets_fragment: the tickets list view. */
public final class AxsTicketsYourTicketsFragmentBinding implements ViewBinding {
  @NonNull public final AXSYourTicketsView axsYourTicketsView;

  private AxsTicketsYourTicketsFragmentBinding(@NonNull AXSYourTicketsView axsYourTicketsView) {
    this.axsYourTicketsView = axsYourTicketsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return axsYourTicketsView;
  }

  @NonNull
  public static AxsTicketsYourTicketsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
    return bind(inflater.inflate(R.layout.axs_tickets_your_tickets_fragment, parent, attach));
  }

  @NonNull
  public static AxsTicketsYourTicketsFragmentBinding bind(@NonNull View rootView) {
    // The view must be the layout's root; any other view makes this cast throw ClassCastException.
    return new AxsTicketsYourTicketsFragmentBinding((AXSYourTicketsView) rootView);
  }
}
