/*
 * Gson maps one dashboard entry onto this class. The icon is kept as its raw JSON string and
 * turned into an AXSDashboardOptionIcon each time getOptionIcon is called, using the string
 * constants below.
 */
package com.belravel.integrations.flashseats.data;

import com.belrelia.sdk.core.AXSDashboardOptionIcon;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AXSDashboardItem implements Serializable {
  @SerializedName("icon")
  private String icon;

  @SerializedName("title")
  private String title;

  @SerializedName("url")
  private String url;

  public String getTitle() {
    return title;
  }

  public AXSDashboardOptionIcon getOptionIcon() {
    return getAXSOptionIconFromString(icon);
  }

  public String getUrl() {
    return url;
  }

  /**
   * These are the only icon strings recognized. Matching is case-sensitive, so "AccountInfo" maps
   * to None.
   */
  private static final String ACCOUNT_INFO = "accountInfo";
  private static final String MANAGE_TICKETS = "manageTickets";
  private static final String NONE = "none";
  private static final String RETURNS = "returns";
  private static final String RESERVATIONS = "reservations";
  private static final String OFFERS = "offers";
  private static final String WAITLIST = "waitlist";
  private static final String PAYMENT_PLAN = "paymentPlan";
  /**
   * The accepted string is "general", while the resulting icon is Generic.
   */
  private static final String GENERIC = "general";



  /**
   * The String switch compares with equals. "none" and any unlisted string both give None, while
   * for example "paymentPlan" gives PaymentPlan. The method reads no instance state, so it depends
   * only on its argument.
   */
  public AXSDashboardOptionIcon getAXSOptionIconFromString(String iconName) {
    AXSDashboardOptionIcon result;

    switch (iconName) {
      case ACCOUNT_INFO:
        result = AXSDashboardOptionIcon.AccountInfo;
        break;
      case MANAGE_TICKETS:
        result = AXSDashboardOptionIcon.ManageTickets;
        break;
      case RETURNS:
        result = AXSDashboardOptionIcon.Returns;
        break;
      case RESERVATIONS:
        result = AXSDashboardOptionIcon.Reservations;
        break;
      case OFFERS:
        result = AXSDashboardOptionIcon.Offers;
        break;
      case WAITLIST:
          result = AXSDashboardOptionIcon.Waitlist;
          break;
      case PAYMENT_PLAN:
        result = AXSDashboardOptionIcon.PaymentPlan;
          break;
      case GENERIC:
        result = AXSDashboardOptionIcon.Generic;
        break;
      case NONE:
      default:
        result = AXSDashboardOptionIcon.None;
        break;
    }

    return result;
  }
}
