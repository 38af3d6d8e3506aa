package com.belravel.common.android.bus.events;

/**
 * Posted on the RxBus when the AXS user is, or is about to be, signed out. Carries no data.
 */
public class AXSLogoutEvent {

  public AXSLogoutEvent() {
  }
}
