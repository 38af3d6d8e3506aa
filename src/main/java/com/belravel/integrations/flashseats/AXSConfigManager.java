/*
 * Fetches a JSON list of SDK configurations from serverUrl plus meta and keeps it, together with
 * its default entry, in a singleton. It then initializes AXSSDK with that entry's credentials,
 * using the fallback credentials passed to init where the entry has none. The request runs on the
 * io scheduler and its result is handled on the main thread. Both onNext and onError end in
 * setupAXS, so the SDK is set up even when the fetch fails. The static context and fallback fields
 * are written by init and read later by setupAXS.
 */
package com.belravel.integrations.flashseats;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.belrelia.sdk.core.AXSDashboardConfig;
import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.models.AXSMethodOfDelivery;
import com.belrelia.sdk.ui.AXSUI;
import com.google.gson.Gson;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.integrations.flashseats.data.AXSConfiguration;
import com.belravel.integrations.flashseats.data.AXSConfigurations;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AXSConfigManager {
  private static AXSConfigManager INSTANCE;
  private static Context context;
  private static String fallbackClientID;
  private static String fallbackClientSecret;
  private static final String TAG = "AXSConfigManager";

  private AXSConfigurations config;
  private AXSConfiguration defaultConfiguration;

  /**
   * The statics are assigned before subscribing, so setupAXS sees them when the async result
   * arrives. Calling init again refetches the list and initializes the SDK again.
   */
  public static void init(Context context, String serverUrl, String meta, String fallbackID, String fallbackSecret) {

    INSTANCE = getInstance();
    AXSConfigManager.context = context;
    AXSConfigManager.fallbackClientID = fallbackID;
    AXSConfigManager.fallbackClientSecret = fallbackSecret;

    Observable<AXSConfigurations> fetchConfigurations = getAXSConfigObservable(serverUrl, meta);
    fetchConfigurations.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<AXSConfigurations>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                INSTANCE.setupAXS();
              }

              @Override
              public void onNext(AXSConfigurations configuration) {
                // With a null result, config and defaultConfiguration keep their earlier values
                // (null on a first run) and setup falls back to the init credentials.
                if (configuration != null) {
                  INSTANCE.config = configuration;

                  // If several entries are marked default, the last one in the list wins.
                  for (AXSConfiguration config : configuration.getConfigurations()) {
                    if (config.isDefault()) {
                      INSTANCE.defaultConfiguration = config;
                    }
                  }
                }
                INSTANCE.setupAXS();
              }
            });
  }


  /**
   * The callable runs only on subscription. A non-2xx response yields null, and an IO or parse
   * exception goes to the subscriber's onError. The try-with-resources block closes the response
   * after Gson has read the body.
   */
  private static Observable<AXSConfigurations> getAXSConfigObservable(String serverUrl, String meta) {
    return Observable.fromCallable(new Callable<AXSConfigurations>() {
      @Override
      public AXSConfigurations call() throws Exception {
        OkHttpClient client = OkConnectionFactory.getCachedClient();

        Gson gson = new Gson();

        // serverUrl and meta are joined directly with no separator, so any slash must already be
        // in one of them.
        String url = ConnectionFactory.addQueryParameters(serverUrl + meta, ConnectionFactory.DEFAULT_PARAMETERS);
        Request request = new Request.Builder().url(url).build();

        try (Response response = client.newCall(request).execute()) {
          if (response.isSuccessful()) {
            return gson.fromJson(response.body().charStream(), AXSConfigurations.class);
          } else {
            return null;
          }
        }
      }
    });
  }

  /**
   * Lazily creates the instance, with a second null check inside the class lock so two racing
   * threads build only one object.
   */
  public static AXSConfigManager getInstance() {
    if (INSTANCE == null) {
      synchronized (AXSConfigManager.class) {
        if (AXSConfigManager.INSTANCE == null) {
          AXSConfigManager.INSTANCE = new AXSConfigManager();
        }
      }
    }
    return AXSConfigManager.INSTANCE;
  }

  public AXSConfigurations getConfig() {
    return INSTANCE.config;
  }

  public AXSConfiguration getDefaultConfiguration() {
    return INSTANCE.defaultConfiguration;
  }

    /**
     * @return the config for given id, or the default config if none matches
     */
    public AXSConfiguration getConfigForID(String id) {
        // An empty id, or a list not yet fetched, skips the search. Ids match ignoring case and
        // the first match wins. The default returned may itself be null.
        if (!TextUtils.isEmpty(id) && INSTANCE.config != null) {
            List<AXSConfiguration> configs = INSTANCE.config.getConfigurations();
            for (AXSConfiguration config: configs) {
                if (config.getId().equalsIgnoreCase(id)) {
                    return config;
                }
            }
        }

        DLog.v(TAG, "Configuration not found. Return default config.");
        return INSTANCE.defaultConfiguration;
    }

  /**
   * Each credential is replaced on its own. For example, a default entry with a clientId but an
   * empty clientSecret gives its id with the fallback secret.
   */
  private void setupAXS() {
    String clientID = fallbackClientID;
    String clientSecret = fallbackClientSecret;

    if (getDefaultConfiguration() != null) {
      if (!TextUtils.isEmpty(getDefaultConfiguration().getClientId())) {
        clientID = getDefaultConfiguration().getClientId();
      }

      if (!TextUtils.isEmpty(getDefaultConfiguration().getClientSecret())) {
        clientSecret = getDefaultConfiguration().getClientSecret();
      }
    }

    // Delivery support is limited to AXSMobileId, and the social login set is left empty.
    final AXSSDK.Config config = new AXSSDK.Config.Builder(clientID, clientSecret)
        .setMethodOfDeliverySupport(new HashSet<>(Arrays.asList(AXSMethodOfDelivery.AXSMobileId)))
        .setSupportedSocialLoginOptions(new HashSet<>())
        .setDashboardConfig(getDashboardConfig())
        .build();

    // Forces the app-wide light theme before the SDK UI starts.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    AXSSDK.init(AXSConfigManager.context, config).plugin(AXSUI.INSTANCE);
  }



  /**
   * Returns null when no default entry exists. Otherwise it takes the options and skin from that
   * entry.
   */
  private AXSDashboardConfig getDashboardConfig() {
    return (getDefaultConfiguration() != null) ?
        new AXSDashboardConfig.Builder()
            .setDashboardOptions(getDefaultConfiguration().getOptions())
            .setFanAccountSkin(getDefaultConfiguration().getFanSkin())
            .build()
        : null;
  }
}
