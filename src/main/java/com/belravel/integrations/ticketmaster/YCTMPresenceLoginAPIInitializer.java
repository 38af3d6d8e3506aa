/*
 * Collects Presence settings through a builder and publishes a read-only snapshot that the login
 * activity reads; initialize has to run before a login starts, otherwise getSettings returns the
 * empty map.
 */
package com.belravel.integrations.ticketmaster;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Ticketmaster Presence settings that the next login starts with
 * ({@link TicketMasterPresLauncherActivity}).
 */
public class YCTMPresenceLoginAPIInitializer {
  private static Map<String, String> settings = Collections.emptyMap();

  public static void initialize(Builder builder) {
    // Copying the builder's map keeps later builder calls from changing the published settings,
    // and each call replaces the whole set, so a name not set again is dropped.
    settings = Collections.unmodifiableMap(new HashMap<>(builder.settings));
  }

  /** The settings by name (showTicketsScreen, useNewAccountManager, teamName, hostKey, expAPIKey, expAPIVersion). */
  public static Map<String, String> getSettings() {
    return settings;
  }

  public static class Builder {
    private final Map<String, String> settings = new HashMap<>();

    /**
     * A name set twice keeps its last value, and a null value is stored as given.
     */
    private Builder set(String name, String value) {
      settings.put(name, value);
      return this;
    }

    public Builder showTicketsScreen(String value) {
      return set("showTicketsScreen", value);
    }

    public Builder useNewAccountManager(String value) {
      return set("useNewAccountManager", value);
    }

    public Builder teamName(String value) {
      return set("teamName", value);
    }

    public Builder hostKey(String value) {
      return set("hostKey", value);
    }

    public Builder expAPIKey(String value) {
      return set("expAPIKey", value);
    }

    public Builder expAPIVersion(String value) {
      return set("expAPIVersion", value);
    }
  }
}
