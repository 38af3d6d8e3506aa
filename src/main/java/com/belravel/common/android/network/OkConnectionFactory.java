package com.belravel.common.android.network;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttpClient shared by the app, so that all requests reuse one connection pool and
 * dispatcher.
 */
public class OkConnectionFactory {
  private static volatile OkHttpClient cachedClient;

  /**
   * Creates the client on first use; thread-safe, every caller gets the same instance.
   */
  public static OkHttpClient getCachedClient() {
    OkHttpClient client = cachedClient;
    if (client == null) {
      synchronized (OkConnectionFactory.class) {
        client = cachedClient;
        if (client == null) {
          client = new OkHttpClient.Builder().build();
          cachedClient = client;
        }
      }
    }
    return client;
  }
}
