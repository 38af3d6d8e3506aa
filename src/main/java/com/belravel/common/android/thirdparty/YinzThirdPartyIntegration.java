package com.belravel.common.android.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/**
 * Base of a third-party integration: it handles the deep links meant for it and keeps the ids
 * and name of the user's linked profile, as {@link YinzThirdPartyIntegrationManager} hands them on.
 */
public class YinzThirdPartyIntegration {
  public static final String TAG = "YinzThirdPartyIntegration";

  /** The linked profile's ids (SeatGeek CRM, Flash Seats, ticketing SDK) and name; "" when none. */
  protected String sgCRMID = "";
  protected String flashSeatsID = "";
  protected String sdkID = "";
  protected String email = "";
  protected String firstName = "";
  protected String lastName = "";

  /** @return the intent that opens the link in this integration, or null when it is not its own */
  public Intent handleThirdPartyIntent(Context context, Uri data) {
    return null;
  }

  /**
   * Keeps the values of a linked profile, found under the names of its fields; a failed or
   * unlinked answer clears them.
   */
  public void linkedProfileAvailable(boolean success, boolean linked, String segment,
      HashMap<String, String> profileMap) {
    HashMap<String, String> p = success && linked && profileMap != null ? profileMap : new HashMap<>();
    sgCRMID = value(p, "sgCRMID");
    flashSeatsID = value(p, "flashSeatsID");
    sdkID = value(p, "sdkID");
    email = value(p, "email");
    firstName = value(p, "firstName");
    lastName = value(p, "lastName");
  }

  private static String value(HashMap<String, String> p, String key) {
    String v = p.get(key);
    return v == null ? "" : v;
  }

  /** The user signed out of the app: the linked profile is gone. */
  public void ycSSOLogout() {
    linkedProfileAvailable(true, false, null, null);
  }

  /** An app sign-in the integration asked for; integrations that show it override this. */
  public void handleYCLoginIntent(Intent intent) {
  }
}
