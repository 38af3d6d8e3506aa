/*
 * Binds a layout made of a single web view that is also its root. inflate forwards to the inflater
 * and passes the result to bind, which casts it.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;

/** Binding of axs_web_page_fragment: one web view. */
public final class AxsWebPageFragmentBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final WebView axsWebPageWebView;

  private AxsWebPageFragmentBinding(@NonNull View rootView, @NonNull WebView axsWebPageWebView) {
    this.rootView = rootView;
    this.axsWebPageWebView = axsWebPageWebView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AxsWebPageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
    return bind(inflater.inflate(R.layout.axs_web_page_fragment, parent, attach));
  }

  @NonNull
  public static AxsWebPageFragmentBinding bind(@NonNull View rootView) {
    // Both fields end up as the same instance. A view that is not a WebView makes the cast throw
    // ClassCastException.
    return new AxsWebPageFragmentBinding(rootView, (WebView) rootView);
  }
}
