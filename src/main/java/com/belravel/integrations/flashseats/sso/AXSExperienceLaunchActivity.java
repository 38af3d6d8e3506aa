/*
 * Reads an experience type and an SSO flag from the intent made by buildIntent. If SSO is
 * requested and the SDK user is not authorized, it posts a logout event and opens the SDK sign-in
 * screen. Otherwise it starts the chosen experience screen. An OK sign-in result posts an
 * AXSLoginEvent with the token, member id, first name and linked-user info, then launches the
 * experience. The activity finishes after any result, and also on any resume while the SDK reports
 * an authorized user.
 */
package com.belravel.integrations.flashseats.sso;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.models.AXSAccessToken;
import com.belrelia.sdk.models.AXSFlashUser;
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity;
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity;
import com.belravel.common.android.bus.events.AXSLoginEvent;
import com.belravel.common.android.bus.events.AXSLogoutEvent;
import com.belravel.common.android.model.AXSFlashSeatsInfo;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;

import java.util.Objects;

public class AXSExperienceLaunchActivity extends YinzMenuActivity {
  public static final String TAG = "AXSExperienceLaunchActivity";

  private final String PREFERENCES_AXS_FILE_NAME = "AXS manager pref file name";
  private final String PREFERENCES_AXS_AUTHORIZED = "AXS manager pref authorized";

  private SharedPreferences preferences;

  public static final String EXTRA_AXS_EXPERIENCE_TYPE = "AXS Experience Type";
  public static final String EXTRA_SHOULD_LOG_INTO_SSO = "AXS SSO linking";

  /**
   * The sign-in screen and launchFlashSeatsFlow both use this request code. An OK result from
   * either one runs the login branch of onActivityResult.
   */
  public static final int AXS_SIGN_IN_REQUEST_CODE = 22;

  /**
   * Used when the launching intent has no experience extra.
   */
  private String experience = "AXS_FLASH_SEATS";
  private boolean logInToSSO;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Both extras are read before super.onCreate, so the fields are set before the base class
    // runs.
    if (getIntent().hasExtra(EXTRA_AXS_EXPERIENCE_TYPE)) {
      experience = getIntent().getStringExtra(EXTRA_AXS_EXPERIENCE_TYPE);
    }

    if (getIntent().hasExtra(EXTRA_SHOULD_LOG_INTO_SSO)) {
      logInToSSO = getIntent().getBooleanExtra(EXTRA_SHOULD_LOG_INTO_SSO, false);
    }
    super.onCreate(savedInstanceState);

    preferences = getSharedPreferences(PREFERENCES_AXS_FILE_NAME, Context.MODE_PRIVATE);

    DLog.v(TAG, "Launcher Activity, onCreate, AXS experience: " + experience);
    DLog.v(TAG, "Should link to SSO: " + logInToSSO);

    if (logInToSSO && !AXSSDK.getUser().profile.isAuthorized()) {
      startLoginFlow();
    } else {
      launchAXSExperience();
    }
  }

  private void startLoginFlow() {
    DLog.v(TAG, "Launch AXS Sign In flow, post logout event");
    RxBus.getInstance().post(new AXSLogoutEvent());
    Intent intent = new Intent(AXSExperienceLaunchActivity.this, AXSSignInActivity.class);
    startActivityForResult(intent, AXS_SIGN_IN_REQUEST_CODE);
  }

  private void launchAXSExperience() {
    Log.d(TAG, " Launching AXS experience");

    // Only these three strings do anything. Any other experience value starts no screen.
    switch (experience) {
      case "AXS_MY_EVENTS":
        launchMyEventsFlow();
        break;

      case "AXS_FIND_TICKETS":
        launchBuyTicketsFlow();
        break;

      case "AXS_FLASH_SEATS":
        launchFlashSeatsFlow();
        break;
    }
  }

  private void launchMyEventsFlow() {
    DLog.v(TAG, "Launch AXS_MY_EVENTS flow");
    startActivity(new Intent(AXSExperienceLaunchActivity.this, AXSYourTicketsActivity.class));
  }

  private void launchFlashSeatsFlow() {
    DLog.v(TAG, "Launch AXS_FLASH_SEATS flow");
    startActivityForResult(new Intent(AXSExperienceLaunchActivity.this, AXSYourTicketsActivity.class), AXS_SIGN_IN_REQUEST_CODE);
  }

  private void launchBuyTicketsFlow() {
    DLog.v(TAG, "Launch AXS_FIND_TICKETS flow");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    DLog.v(TAG, "OnActivityResult");
    super.onActivityResult(requestCode, resultCode, data);
    // requireNonNull below throws if the SDK has no profile or first name. A missing profile would
    // also fail the token lookup just above.
    if (requestCode == AXS_SIGN_IN_REQUEST_CODE && resultCode == RESULT_OK) {
      AXSAccessToken token = AXSSDK.getUser().profile.getUserProfile().getToken();
      DLog.v(TAG, "AXS Sign in success");

      String memberID = Objects.requireNonNull(AXSSDK.getUser().profile.getUserProfile()).getId();
      String name = Objects.requireNonNull(AXSSDK.getUser().profile.getUserProfile().getFirstName());

      RxBus.getInstance().post(new AXSLoginEvent(
          token.getAccessToken(),
          memberID,
          experience,
          name,
          obtainFlashSeatsInfo()
      ));

      launchAXSExperience();
    } else {
      DLog.v(TAG, "AXS Sign in error");
      DLog.v(TAG, "Launcher Activity, Finish onActivityResult");
    }
    // Runs on both branches, so the launcher closes right after starting the experience from the
    // success path.
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // An already-authorized user makes this activity close as soon as it is resumed.
    if (AXSSDK.getUser().profile.isAuthorized()) {
      finish();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    DLog.v(TAG, "Launcher Activity, onStop");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    DLog.v(TAG, "Launcher Activity, onDestroy");
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Boolean.parseBoolean gives true only for "true" in any letter case. So "TRUE" links, while "1"
   * or a missing parameter (null) does not.
   */
  public static Intent buildIntent(Context context, YCUrl ycUrl, String axsExperienceType) {
    DLog.v(TAG, "Build Intent for Launcher Activity");
    Intent intent = new Intent(context, AXSExperienceLaunchActivity.class);

    boolean shouldLink = Boolean.parseBoolean(ycUrl.getQueryParameter("logInToSSO"));

    intent.putExtra(EXTRA_AXS_EXPERIENCE_TYPE, axsExperienceType);
    intent.putExtra(EXTRA_SHOULD_LOG_INTO_SSO, shouldLink);

    return intent;
  }

  /**
   * Scans every linked user and keeps the last one whose region id equals "1" ignoring case.
   * Returns null when none matches.
   */
  private AXSFlashSeatsInfo obtainFlashSeatsInfo() {
    AXSFlashSeatsInfo info = null;
    for (AXSFlashUser user : AXSSDK.getUser().profile.getUserProfile().getLinkedFlashUsers()) {
      if (user.getRegionId().equalsIgnoreCase("1")) {

        info = new AXSFlashSeatsInfo(user.getMemberId(), user.getFirstName());
        DLog.v(TAG, "member-id: " + user.getMemberId() + " name: " + user.getFirstName() + "Region ID: " + user.getRegionId());
      }
    }

    return info;
  }
}
