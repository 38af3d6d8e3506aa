/*
 * Plain stand-in for the sign-in service (accounts API): it signs in the users of data/users.json
 * with their passwords or social tokens, refuses others with {"code","message"}, and keeps in
 * memory the sign-ins that still have requirements (by temporary token), so that e-mail
 * verification (GET .../auth/confirm, the link of the e-mail), migration and one-time passwords
 * can be completed; a signed-in user's code gives the cookie that protected operations carry, and a
 * session code (type 1) lets that user's protected operations through until their next sign-in.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import stubs.ReplacementServer.Response;

import static stubs.ReplacementServer.query;

final class AuthStub {
  private static final Response WRONG_CREDENTIALS = error(401, 1, "The e-mail or password is incorrect.");
  private static final Response NO_SESSION = error(401, 2, "The sign-in session has expired.");
  static final Response NOT_SIGNED_IN = error(401, 2, "Not signed in.");

  private final List<Map<String, Object>> users = new ArrayList<>();
  /** Sign-ins with requirements, by temporary token. */
  private final Map<String, Map<String, Object>> pending = new ConcurrentHashMap<>();
  /** Cookies of verified codes for protected operations, with their user's id. */
  private final Map<String, Object> otpCookies = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  AuthStub(Path dataDir) throws IOException {
    Path file = dataDir.resolve("users.json");
    if (Files.isRegularFile(file)) {
      for (Object u : (List<Object>) Json.object(Files.readString(file, StandardCharsets.UTF_8)).get("users")) {
        users.add(new ConcurrentHashMap<>((Map<String, Object>) u));
      }
    }
  }

  static Object body(HttpExchange ex) throws IOException {
    String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    return text.isBlank() ? Map.of() : Json.parse(text);
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> bodyObject(HttpExchange ex) throws IOException {
    return body(ex) instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
  }

  static Response error(int status, int code, String message) {
    return new Response(status, Json.write(Map.of("code", code, "message", message)));
  }

  static Response ok(Object body) {
    return new Response(200, Json.write(body));
  }

  List<Map<String, Object>> users() {
    return users;
  }

  Map<String, Object> user(String key, Object value) {
    return users.stream().filter(u -> value != null && value.toString().equalsIgnoreCase(String.valueOf(u.get(key))))
        .findFirst().orElse(null);
  }

  private static boolean flag(Map<String, Object> user, String key) {
    return Boolean.TRUE.equals(user.get(key));
  }

  /** POST auth/signin: e-mail and password. */
  Response signIn(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> b = bodyObject(ex);
    Map<String, Object> u = user("email", b.get("email"));
    return u != null && Objects.equals(u.get("password"), b.get("password")) ? answer(u) : WRONG_CREDENTIALS;
  }

  /** POST auth/signin/{facebook|apple|blizzard}: the token (and Facebook id) held in the user's "social". */
  @SuppressWarnings("unchecked")
  Response socialSignIn(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> b = bodyObject(ex);
    String provider = m.group(1);
    Object secret = provider.equals("apple") ? b.get("code") : b.get("accessToken");
    for (Map<String, Object> u : users) {
      Map<String, Object> social = (Map<String, Object>) u.getOrDefault("social", Map.of());
      Object held = social.get(provider);
      boolean match = held instanceof Map<?, ?> fb
          ? Objects.equals(fb.get("userId"), b.get("userId")) && Objects.equals(fb.get("accessToken"), secret)
          : held != null && held.equals(secret);
      if (match) return answer(u);
    }
    return error(401, 1, "This " + provider + " account is not linked to any account.");
  }

  /** POST auth/signup: a new account for an unused e-mail; it must verify its e-mail. */
  Response signUp(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> b = bodyObject(ex);
    if (b.get("email") == null || user("email", b.get("email")) != null) {
      return error(409, 4, "An account with this e-mail already exists.");
    }
    Map<String, Object> u = new ConcurrentHashMap<>();
    String id = String.valueOf(2000 + users.size());
    u.put("id", id);
    u.put("accessToken", "tok-" + id);
    u.put("emailVerified", false);
    u.put("migrated", true);
    for (String k : List.of("email", "password", "firstName", "lastName")) u.put(k, String.valueOf(b.get(k)));
    users.add(u);
    return answer(u);
  }

  /** POST auth/password/reset: sent for a known e-mail. */
  Response resetPassword(HttpExchange ex, Matcher m) throws IOException {
    return user("email", bodyObject(ex).get("email")) != null ? ok(Map.of("success", true))
        : error(404, 5, "No account uses this e-mail.");
  }

  /** POST auth/email/verification and auth/email/migration: the e-mail of a pending sign-in goes out. */
  Response sendEmail(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = pending.get(query(ex).getOrDefault("access_token", ""));
    if (u == null) return NO_SESSION;
    u.merge(m.group(1) + "EmailsSent", 1L, (a, c) -> (Long) a + 1);
    return ok(Map.of());
  }

  /** GET auth/validations: where the pending sign-in's account stands. */
  Response validations(HttpExchange ex, Matcher m) {
    Map<String, Object> u = pending.get(query(ex).getOrDefault("access_token", ""));
    return u == null ? NO_SESSION
        : ok(Map.of("isEmailVerified", flag(u, "emailVerified"), "isMigrated", flag(u, "migrated")));
  }

  /** GET auth/confirm?token=&what=verification|migration: the link of a sent e-mail. */
  Response confirm(HttpExchange ex, Matcher m) {
    Map<String, String> q = query(ex);
    Map<String, Object> u = pending.get(q.getOrDefault("token", ""));
    String what = q.getOrDefault("what", "");
    if (u == null || !u.containsKey(what + "EmailsSent")) return error(404, 6, "No such e-mail was sent.");
    u.put(what.equals("migration") ? "migrated" : "emailVerified", true);
    return ok(Map.of("confirmed", true));
  }

  /** POST auth/otp/request ({@code b}: its body): a code for the pending sign-in's phone, while resends are left. */
  @SuppressWarnings("unchecked")
  Response requestOtp(HttpExchange ex, Map<String, Object> b) {
    Map<String, Object> u = pending.get(query(ex).getOrDefault("access_token", ""));
    if (u == null) u = signedIn(ex);
    if (u == null) return NO_SESSION;
    Map<String, Object> phone = (Map<String, Object>) u.get("phone");
    if (phone == null || !Objects.equals(phone.get("id"), b.get("mfaId"))) return error(400, 7, "Unknown phone.");
    return sendCode(u);
  }

  /** Sends the user's code while resends are left (429 once none are). */
  static Response sendCode(Map<String, Object> u) {
    long left = ((Number) u.getOrDefault("otpResendsLeft", 3L)).longValue();
    if (left <= 0) return error(429, 8, "Too many codes were requested.");
    u.put("otpResendsLeft", left - 1);
    return ok(Map.of("codeResendsCount", left - 1));
  }

  /** POST auth/otp/verify of a pending sign-in: the user's code with the sign-in's mfa token gives the access token. */
  Response verifyOtp(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = pending.get(query(ex).getOrDefault("access_token", ""));
    if (u == null) return NO_SESSION;
    Map<String, Object> b = bodyObject(ex);
    if (!Objects.equals(u.get("mfaToken"), b.get("mfaToken")) || !Objects.equals(u.get("otpCode"), b.get("code"))) {
      return error(400, 3, "The code is incorrect.");
    }
    u.put("otpVerified", true);
    return ok(Map.of("accessToken", u.get("accessToken")));
  }

  /**
   * A signed-in user's code for protected operations: the answer's token is the cookie they then
   * carry; a session code (type 1) also stands for the session.
   */
  Response verifyProtectedOtp(Map<String, Object> u, Map<String, Object> b) {
    if (u == null) return NO_SESSION;
    if (!Objects.equals(u.get("otpCode"), b.get("code"))) return error(400, 3, "The code is incorrect.");
    if (((Number) b.getOrDefault("type", 0)).intValue() == 1) u.put("otpSession", true);
    String cookie = "otp=" + UUID.randomUUID();
    otpCookies.put(cookie, u.get("id"));
    return ok(Map.of("accessToken", cookie));
  }

  /**
   * Whether the user has a phone, no verified session code, and the request lacks the cookie of a
   * code that user verified.
   */
  boolean needsOtp(HttpExchange ex, Map<String, Object> u) {
    String cookie = ex.getRequestHeaders().getFirst("Cookie");
    return u.get("phone") != null && !flag(u, "otpSession") && !(cookie != null && u.get("id").equals(otpCookies.get(cookie)));
  }

  /** The user whose access token the request carries, or null. */
  Map<String, Object> signedIn(HttpExchange ex) {
    return user("accessToken", query(ex).get("access_token"));
  }

  /** POST flash/accounts: the signed-in user's Flash accounts among those asked for. */
  @SuppressWarnings("unchecked")
  Response flashAccounts(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = signedIn(ex);
    if (u == null) return NOT_SIGNED_IN;
    List<Object> asked = body(ex) instanceof List<?> l ? (List<Object>) l : List.of();
    List<Object> found = new ArrayList<>();
    for (Object f : (List<Object>) u.getOrDefault("linkedFlashUsers", List.of())) {
      Map<String, Object> flash = (Map<String, Object>) f;
      for (Object a : asked) {
        Map<String, Object> q = (Map<String, Object>) a;
        if (Objects.equals(q.get("memberId"), flash.get("memberId")) && Objects.equals(q.get("regionId"), flash.get("regionId"))) {
          found.add(Map.of("memberId", flash.get("memberId"), "regionId", flash.get("regionId"),
              "firstName", flash.get("firstName"), "lastName", u.getOrDefault("lastName", ""), "email", u.get("email")));
        }
      }
    }
    return ok(found);
  }

  /** GET plusid/status: the user whose PlusId token it is, linked or not. */
  Response plusIdStatus(HttpExchange ex, Matcher m) {
    Map<String, Object> u = user("plusIdToken", query(ex).get("token"));
    return u == null ? error(401, 9, "Unknown PlusId token.")
        : ok(Map.of("isLinked", flag(u, "plusIdLinked"), "email", u.get("email")));
  }

  /** POST plusid/details: links the PlusId account and gives its access token. */
  Response plusIdDetails(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = user("plusIdToken", bodyObject(ex).get("token"));
    if (u == null) return error(401, 9, "Unknown PlusId token.");
    u.put("plusIdLinked", true);
    return ok(Map.of("accessToken", u.get("accessToken")));
  }

  /**
   * The sign-in answer, which starts a new session: the user with their account details, and their
   * token unless a one-time password is asked for (the user's code counts as sent, with 3 resends
   * left); with requirements, a temporary token that the steps use.
   */
  private Response answer(Map<String, Object> u) {
    u.remove("otpSession");
    List<String> requirements = new ArrayList<>();
    if (flag(u, "partner")) requirements.add("CorrectEmail");
    if (!flag(u, "emailVerified")) requirements.add("UnverifiedEmail");
    if (!flag(u, "migrated")) requirements.add("Migration");
    if (u.get("phone") != null && !flag(u, "otpVerified")) requirements.add("Otp");
    Map<String, Object> user = new LinkedHashMap<>();
    user.put("id", u.get("id"));
    user.put("lastName", "");
    user.putAll(details(u));
    user.put("linkedFlashUsers", u.getOrDefault("linkedFlashUsers", List.of()));
    Map<String, Object> a = new LinkedHashMap<>();
    a.put("user", user);
    a.put("requirements", requirements);
    if (!requirements.contains("Otp")) a.put("accessToken", u.get("accessToken"));
    if (!requirements.isEmpty()) {
      String temp = "tmp-" + UUID.randomUUID();
      pending.put(temp, u);
      u.put("mfaToken", "mfa-" + UUID.randomUUID());
      a.put("tempToken", temp);
      a.put("loginHash", Integer.toHexString(temp.hashCode()));
      a.put("phone", u.get("phone"));
      a.put("mfaToken", u.get("mfaToken"));
      if (requirements.contains("Otp")) {
        u.put("otpResendsLeft", 3L);
        a.put("codeResendsCount", 3);
      }
    }
    return ok(a);
  }

  /** GET users/0/preferences: the account details of the user whose token it is. */
  Response preferences(HttpExchange ex, Matcher m) {
    Map<String, Object> u = signedIn(ex);
    return u == null ? NOT_SIGNED_IN : ok(details(u));
  }

  /** POST users/0/preferences: keeps the sent location, phone and Facebook link, then answers the details. */
  Response savePreferences(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> u = signedIn(ex);
    if (u == null) return NOT_SIGNED_IN;
    Map<String, Object> b = bodyObject(ex);
    for (String key : List.of("location", "phone", "facebookInfo")) {
      if (b.get(key) != null) u.put(key, b.get(key));
    }
    return ok(details(u));
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> details(Map<String, Object> u) {
    Map<String, Object> d = new LinkedHashMap<>();
    for (String key : List.of("firstName", "lastName", "email", "lastLogin", "phone", "location")) {
      if (u.get(key) != null) d.put(key, u.get(key));
    }
    d.put("isNative", u.get("password") != null);
    Object fb = u.get("social") instanceof Map<?, ?> s ? ((Map<String, Object>) s).get("facebook") : null;
    Object linked = fb instanceof Map<?, ?> f ? Map.of("id", f.get("userId"), "isActive", true) : null;
    Object info = u.getOrDefault("facebookInfo", linked);
    if (info != null) d.put("facebookInfo", info);
    return d;
  }
}
