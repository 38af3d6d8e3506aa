/*
 * Plain stand-in for the app's own account server (SSO, BelravelAccountManager): it signs in the
 * accounts of data/sso-accounts.json with their passwords, hands out a token kept in memory, and
 * answers each account's profile under a segment (ticketing provider), 404 when none is linked.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import stubs.ReplacementServer.Response;

final class SsoStub {
  private final List<?> accounts;
  /** Signed-in accounts by token. */
  private final Map<String, Map<?, ?>> sessions = new ConcurrentHashMap<>();

  SsoStub(Path dataDir) throws IOException {
    accounts = (List<?>) Json.object(Files.readString(dataDir.resolve("sso-accounts.json"), StandardCharsets.UTF_8)).get("accounts");
  }

  /** POST /sso/login {email, password}: {"token"}, or 401. */
  Response login(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> b = AuthStub.bodyObject(ex);
    for (Object o : accounts) {
      Map<?, ?> a = (Map<?, ?>) o;
      if (String.valueOf(a.get("email")).equalsIgnoreCase(String.valueOf(b.get("email"))) && Objects.equals(a.get("password"), b.get("password"))) {
        String token = "sso-" + UUID.randomUUID();
        sessions.put(token, a);
        return AuthStub.ok(Map.of("token", token));
      }
    }
    return AuthStub.error(401, 1, "The e-mail or password is incorrect.");
  }

  /** GET /sso/profile/{segment} with "Authorization: Bearer <token>": the linked profile, 404 if none. */
  Response profile(HttpExchange ex, Matcher m) {
    String auth = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Authorization"), "");
    Map<?, ?> a = sessions.get(auth.replaceFirst("^Bearer ", ""));
    if (a == null) return AuthStub.NOT_SIGNED_IN;
    Object p = ((Map<?, ?>) a.get("profiles")).get(m.group(1).toUpperCase());
    return p == null ? AuthStub.error(404, 3, "No profile linked under " + m.group(1) + ".") : AuthStub.ok(p);
  }
}
