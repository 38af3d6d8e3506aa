package com.belravel.common.android.util;

import android.net.Uri;

import java.util.List;

/**
 * An app deep-link URL ("YC URL") parsed with {@link android.net.Uri}, e.g.
 * yc://feature/x?title=Tickets.
 */
public class YCUrl {
  private final Uri uri;

  /**
   * @param url the URL text; it must not be null
   */
  public YCUrl(String url) {
    this.uri = Uri.parse(url);
  }

  /**
   * Returns the feature the URL points at. For a custom scheme (anything but http and https) the
   * host is the first segment, so yc://feature/x gives "feature". For http and https, and for a
   * custom-scheme URL without a host, it is the first segment of the path. Null when there is
   * none.
   */
  public String getFirstPathSegment() {
    String scheme = uri.getScheme();
    boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    String host = uri.getHost();
    if (!web && host != null && !host.isEmpty()) {
      return host;
    }

    List<String> segments = uri.getPathSegments();
    return segments.isEmpty() ? null : segments.get(0);
  }

  /**
   * @return the first decoded value of the parameter, or null when it is absent or the URL is
   *     opaque (such as yc:feature)
   */
  public String getQueryParameter(String name) {
    if (!uri.isHierarchical()) {
      return null;
    }
    return uri.getQueryParameter(name);
  }

  /**
   * @return true when the parameter is present, even with an empty value
   */
  public boolean hasQueryParameter(String name) {
    return getQueryParameter(name) != null;
  }
}
