package com.belravel.common.android.model;

/**
 * The linked Flash Seats user of an AXS account. Both values may be null.
 */
public class AXSFlashSeatsInfo {
  private final Long memberId;
  private final String firstName;

  public AXSFlashSeatsInfo(Long memberId, String firstName) {
    this.memberId = memberId;
    this.firstName = firstName;
  }

  public Long getMemberID() {
    return memberId;
  }

  public String getFirstName() {
    return firstName;
  }
}
