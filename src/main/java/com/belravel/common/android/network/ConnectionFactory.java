package com.belravel.common.android.network;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for building the URLs of the app's server requests.
 */
public class ConnectionFactory {

  /**
   * Query parameters sent with every request. Unmodifiable.
   */
  public static final Map<String, String> DEFAULT_PARAMETERS;

  static {
    Map<String, String> params = new LinkedHashMap<>();
    params.put("platform", "android");
    DEFAULT_PARAMETERS = Collections.unmodifiableMap(params);
  }

  /**
   * Appends each parameter, URL-encoded, after any query the URL already has. Existing
   * parameters are kept, so a repeated name appears twice. A null map returns the URL unchanged.
   */
  public static String addQueryParameters(String url, Map<String, String> params) {
    if (params == null || params.isEmpty()) {
      return url;
    }

    Uri.Builder builder = Uri.parse(url).buildUpon();
    for (Map.Entry<String, String> param : params.entrySet()) {
      builder.appendQueryParameter(param.getKey(), param.getValue());
    }
    return builder.build().toString();
  }
}
