package com.belravel.common.android.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's registry of third-party integrations: deep links go to the first that takes them,
 * linked profiles and sign-outs to all.
 */
public class YinzThirdPartyIntegrationManager {
  private static final YinzThirdPartyIntegrationManager INSTANCE = new YinzThirdPartyIntegrationManager();

  private final List<YinzThirdPartyIntegration> integrations = new CopyOnWriteArrayList<>();

  public static YinzThirdPartyIntegrationManager getInstance() {
    return INSTANCE;
  }

  /** Registers the integration once. */
  public void addProfileListener(YinzThirdPartyIntegration integration) {
    if (!integrations.contains(integration)) {
      integrations.add(integration);
    }
  }

  /** @return the first integration's intent for the link, or null when none takes it */
  public Intent handleThirdPartyIntent(Context context, Uri data) {
    for (YinzThirdPartyIntegration i : integrations) {
      Intent intent = i.handleThirdPartyIntent(context, data);
      if (intent != null) {
        return intent;
      }
    }
    return null;
  }

  public void linkedProfileAvailable(boolean success, boolean linked, String segment,
      HashMap<String, String> profileMap) {
    for (YinzThirdPartyIntegration i : integrations) {
      i.linkedProfileAvailable(success, linked, segment, profileMap);
    }
  }

  public void ycSSOLogout() {
    for (YinzThirdPartyIntegration i : integrations) {
      i.ycSSOLogout();
    }
  }
}
