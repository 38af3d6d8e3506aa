/*
 * Plain stand-in for the account service's calls of a signed-in user (the user's access token in
 * access_token): it sets a new password, keeps a phone change (the e-mail with its link, then the
 * code sent to the new number, which completes it), and guards saving the details of an account
 * with a phone by a one-time password (the user's "otpCode" of data/users.json): the save needs the
 * cookie that AuthStub gives for a verified code. State is kept in the users of AuthStub.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

import stubs.ReplacementServer.Response;

import static stubs.AuthStub.NOT_SIGNED_IN;
import static stubs.AuthStub.bodyObject;
import static stubs.AuthStub.ok;
import static stubs.ReplacementServer.query;

final class AccountStub {
  private final AuthStub auth;

  AccountStub(AuthStub auth) {
    this.auth = auth;
  }

  /** POST users/password: the signed-in user's new password ({"userId","password"}). */
  Response setPassword(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = auth.signedIn(ex);
    if (u == null) return NOT_SIGNED_IN;
    Map<String, Object> b = bodyObject(ex);
    Object id = b.get("userId");
    if (id != null && !"".equals(id) && !id.equals(u.get("id"))) return AuthStub.error(403, 10, "Not this user's account.");
    if (!(b.get("password") instanceof String p) || p.isEmpty()) {
      return new Response(400, Json.write(Map.of("error", "invalid_request", "error_description", "A password is needed.")));
    }
    u.put("password", p);
    return ok(Map.of());
  }

  /**
   * POST users/verification/email/magic-link: the e-mail that confirms a change to the sent number;
   * a number that another user holds is refused with HTTP 500, as the app reads it.
   */
  Response sendPhoneChangeEmail(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = auth.signedIn(ex);
    if (u == null) return NOT_SIGNED_IN;
    Map<String, Object> b = bodyObject(ex);
    Map<String, Object> phone = phone(u.get("id"), b.get("countryCode"), b.get("phoneNumber"));
    if (auth.users().stream().anyMatch(o -> o != u && samePhone(o.get("phone"), phone))) {
      return AuthStub.error(500, 11, "This phone number is already in use.");
    }
    @SuppressWarnings("unchecked")
    Map<String, Object> change = (Map<String, Object>) u.get("phoneChange");
    long sent = change != null && samePhone(change.get("phone"), phone) ? ((Number) change.get("emailsSent")).longValue() + 1 : 1;
    u.put("phoneChange", new LinkedHashMap<>(Map.of("phone", phone, "emailsSent", sent, "confirmed", false)));
    return ok(Map.of("emailsSent", sent));
  }

  /** GET users/verification/email/magic-link: whether the link of the phone-change e-mail was followed. */
  Response phoneChangeStatus(HttpExchange ex, Matcher m) {
    Map<String, Object> u = auth.signedIn(ex);
    return u == null ? NOT_SIGNED_IN : ok(Map.of("isEmailChecked", confirmedChange(u) != null));
  }

  /** GET users/verification/email/magic-link/confirm?token=: the link of the e-mail (token: the user's access token). */
  @SuppressWarnings("unchecked")
  Response confirmPhoneChange(HttpExchange ex, Matcher m) {
    Map<String, Object> u = auth.user("accessToken", query(ex).get("token"));
    Map<String, Object> change = u == null ? null : (Map<String, Object>) u.get("phoneChange");
    if (change == null) return AuthStub.error(404, 6, "No such e-mail was sent.");
    change.put("confirmed", true);
    return ok(Map.of("confirmed", true));
  }

  /** A user's phone change whose e-mail link was followed, or null. */
  @SuppressWarnings("unchecked")
  private static Map<String, Object> confirmedChange(Map<String, Object> u) {
    Map<String, Object> change = (Map<String, Object>) u.get("phoneChange");
    return change != null && Boolean.TRUE.equals(change.get("confirmed")) ? change : null;
  }

  /** POST auth/otp/request: a code to the confirmed new number; any other request goes to AuthStub. */
  Response requestOtp(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = auth.signedIn(ex);
    Map<String, Object> b = bodyObject(ex);
    Map<String, Object> change = u == null ? null : confirmedChange(u);
    if (change == null || !samePhone(change.get("phone"), phone(null, b.get("countryCode"), b.get("phoneNumber")))) {
      return auth.requestOtp(ex, b);
    }
    return AuthStub.sendCode(u);
  }

  /**
   * POST auth/otp/verify: a signed-in user's right protection code (type 2) also completes a
   * confirmed phone change; AuthStub checks the code and gives the cookie.
   */
  Response verifyOtp(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = auth.signedIn(ex);
    if (u == null) return auth.verifyOtp(ex, m);
    Map<String, Object> b = bodyObject(ex);
    Response verified = auth.verifyProtectedOtp(u, b);
    Map<String, Object> change = confirmedChange(u);
    if (verified.status() == 200 && change != null && ((Number) b.getOrDefault("type", 0)).intValue() == 2) {
      u.put("phone", change.get("phone"));
      u.remove("phoneChange");
    }
    return verified;
  }

  /** POST users/0/preferences: an account with a phone needs the cookie of a verified code (403, code 1). */
  Response savePreferences(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = auth.signedIn(ex);
    if (u != null && auth.needsOtp(ex, u)) {
      return AuthStub.error(403, 1, "A code sent to your phone is needed.");
    }
    return auth.savePreferences(ex, m);
  }

  private static Map<String, Object> phone(Object userId, Object countryCode, Object number) {
    return new LinkedHashMap<>(Map.of("id", "ph-" + userId + "-" + number,
        "countryCode", Long.parseLong(String.valueOf(countryCode)), "number", String.valueOf(number)));
  }

  private static boolean samePhone(Object held, Map<String, Object> phone) {
    return held instanceof Map<?, ?> h && String.valueOf(phone.get("number")).equals(String.valueOf(h.get("number")))
        && ((Number) phone.get("countryCode")).longValue() == Long.parseLong(String.valueOf(h.get("countryCode")));
  }
}
