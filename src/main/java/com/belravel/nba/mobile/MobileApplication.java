package com.belravel.nba.mobile;

import android.app.Application;

import com.belravel.android.integrations.venuenext.VenueNextIntegration;
import com.belravel.integrations.flashseats.AXSConfigManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobileapp.R;

/**
 * The app's start: fetches the AXS configuration, which then sets up the AXS SDK, sets up the
 * app's account and registers the VenueNext integration. The servers, the fallback credentials and
 * the VenueNext names come from the settings in res/values/settings.xml.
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
    BelravelAccountManager.INSTANCE.init(this);
    VenueNextIntegration.INSTANCE.initVenueNext(this);
  }
}
