package com.belravel.nba.mobile;

import android.app.Application;

import com.belravel.integrations.flashseats.AXSConfigManager;
import com.belravel.nba.mobileapp.R;

/**
 * The app's start: fetches the AXS configuration, which then sets up the AXS SDK. The server and
 * the fallback credentials come from the settings in res/values/settings.xml.
 */
public class MobileApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    AXSConfigManager.init(this,
        getString(R.string.axs_config_server_url),
        getString(R.string.axs_config_meta),
        getString(R.string.axs_fallback_client_id),
        getString(R.string.axs_fallback_client_secret));
  }
}
