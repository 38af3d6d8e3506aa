/*
 * Gson maps one entry of the fetched configuration list onto this class. The SDK setup reads its
 * credentials and skin directly. getOptions turns the raw dashboard items into SDK dashboard
 * options.
 */
package com.belravel.integrations.flashseats.data;

import com.belrelia.sdk.core.AXSDashboardOption;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AXSConfiguration implements Serializable {
  @SerializedName("id")
  private String id;

  @SerializedName("isDefault")
  private boolean isDefault;

  @SerializedName("clientId")
  private String clientId;

  @SerializedName("clientSecret")
  private String clientSecret;

  @SerializedName("dashboardItems")
  private List<AXSDashboardItem> dashboardItems;

  @SerializedName("fanSkin")
  private String fanSkin;

  public String getId() {
    return id;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public String getClientId() {
    return clientId;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public String getFanSkin() {
    return fanSkin;
  }

  /**
   * Builds a new list on each call and keeps the item order. Each item's icon string is mapped
   * through AXSDashboardItem.getOptionIcon.
   */
  public List<AXSDashboardOption> getOptions() {
    List<AXSDashboardOption> mOptionsList = new ArrayList<>();

    for (AXSDashboardItem item : dashboardItems) {
      mOptionsList.add(new AXSDashboardOption(item.getTitle(), item.getOptionIcon(), item.getUrl()));
    }

    return mOptionsList;
  }
}
