/*
 * Plain stand-in for the account service's calls of a signed-in user (the user's access token in
 * access_token): it sets a new password, keeps a phone change (the e-mail with its link, then the
 * code sent to the new number, which completes it), and guards saving the details of an account
 * with a phone by a one-time password (the user's "otpCode" of data/users.json) whose cookie lets
 * the save through. State is kept in the users of AuthStub.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;

import stubs.ReplacementServer.Response;

import static stubs.ReplacementServer.query;

final class AccountStub {
  private static final Response NOT_SIGNED_IN = AuthStub.error(401, 2, "Not signed in.");

  private final AuthStub auth;

  AccountStub(AuthStub auth) {
    this.auth = auth;
  }

  private Map<String, Object> signedIn(HttpExchange ex) {
    return auth.user("accessToken", query(ex).get("access_token"));
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> bodyObject(HttpExchange ex) throws IOException {
    return AuthStub.body(ex) instanceof Map<?, ?> b ? (Map<String, Object>) b : Map.of();
  }

  private static Response ok(Object body) {
    return new Response(200, Json.write(body));
  }

  /** POST users/password: the signed-in user's new password ({"userId","password"}). */
  Response setPassword(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = signedIn(ex);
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
    Map<String, Object> u = signedIn(ex);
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
  @SuppressWarnings("unchecked")
  Response phoneChangeStatus(HttpExchange ex, Matcher m) {
    Map<String, Object> u = signedIn(ex);
    if (u == null) return NOT_SIGNED_IN;
    Map<String, Object> change = (Map<String, Object>) u.get("phoneChange");
    return ok(Map.of("isEmailChecked", change != null && Boolean.TRUE.equals(change.get("confirmed"))));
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

  /**
   * POST auth/otp/request: for a signed-in user, a code to the confirmed new number or to the
   * account's phone; a sign-in's temporary token goes to AuthStub.
   */
  @SuppressWarnings("unchecked")
  Response requestOtp(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = signedIn(ex);
    if (u == null) return auth.requestOtp(ex, m);
    Map<String, Object> b = bodyObject(ex);
    Map<String, Object> change = (Map<String, Object>) u.get("phoneChange");
    boolean toNewNumber = change != null && Boolean.TRUE.equals(change.get("confirmed"))
        && samePhone(change.get("phone"), phone(null, b.get("countryCode"), b.get("phoneNumber")));
    Object phone = u.get("phone");
    boolean toPhone = phone instanceof Map<?, ?> p && Objects.equals(p.get("id"), b.get("mfaId"));
    if (!toNewNumber && !toPhone) return AuthStub.error(400, 7, "Unknown phone.");
    return ok(Map.of("codeResendsCount", 3));
  }

  /**
   * POST auth/otp/verify: for a signed-in user, the code gives a cookie for guarded saves; a
   * protection code (type 2) also completes a confirmed phone change.
   */
  @SuppressWarnings("unchecked")
  Response verifyOtp(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = signedIn(ex);
    if (u == null) return auth.verifyOtp(ex, m);
    Map<String, Object> b = bodyObject(ex);
    if (u.get("otpCode") == null || !u.get("otpCode").equals(b.get("code"))) return AuthStub.error(400, 3, "The code is incorrect.");
    Map<String, Object> change = (Map<String, Object>) u.get("phoneChange");
    if (change != null && Boolean.TRUE.equals(change.get("confirmed")) && ((Number) b.getOrDefault("type", 0)).intValue() == 2) {
      u.put("phone", change.get("phone"));
      u.remove("phoneChange");
    }
    String cookie = "axs-otp=" + UUID.randomUUID();
    u.put("otpCookie", cookie);
    return ok(Map.of("otpCookie", cookie));
  }

  /** POST users/0/preferences: an account with a phone needs the cookie of a verified code (403, code 1). */
  Response savePreferences(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = signedIn(ex);
    Object cookie = u == null ? null : u.get("otpCookie");
    if (u != null && u.get("phone") != null && (cookie == null || !cookie.equals(ex.getRequestHeaders().getFirst("Cookie")))) {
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
