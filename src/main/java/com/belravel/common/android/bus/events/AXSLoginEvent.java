package com.belravel.common.android.bus.events;

import com.belravel.common.android.model.AXSFlashSeatsInfo;

/**
 * Posted on the RxBus after a successful AXS sign-in. Immutable.
 */
public class AXSLoginEvent {
  private final String accessToken;
  private final String memberId;
  private final String experience;
  private final String firstName;
  private final AXSFlashSeatsInfo flashSeatsInfo;

  /**
   * @param flashSeatsInfo the linked Flash Seats user, or null when there is none
   */
  public AXSLoginEvent(String accessToken, String memberId, String experience, String firstName,
      AXSFlashSeatsInfo flashSeatsInfo) {
    this.accessToken = accessToken;
    this.memberId = memberId;
    this.experience = experience;
    this.firstName = firstName;
    this.flashSeatsInfo = flashSeatsInfo;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getMemberId() {
    return memberId;
  }

  public String getExperience() {
    return experience;
  }

  public String getFirstName() {
    return firstName;
  }

  public AXSFlashSeatsInfo getFlashSeatsInfo() {
    return flashSeatsInfo;
  }
}
