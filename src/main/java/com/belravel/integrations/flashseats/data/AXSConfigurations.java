package com.belravel.integrations.flashseats.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped root of the server configuration: the list under the "configurations" key.
 */
public class AXSConfigurations implements Serializable {
  @SerializedName("configurations")
  private List<AXSConfiguration> configurations;

  /**
   * @return the parsed list, or null when the JSON has no "configurations" key
   */
  public List<AXSConfiguration> getConfigurations() {
    return configurations;
  }
}
