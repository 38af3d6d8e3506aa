/*
 * Stand-in for the tickets service's transfer, recall and share (forward) calls and the user API's
 * recent transfer contacts. A transfer marks the sender's tickets as transferred to the recipient
 * (the order history then shows them so) and adds the recipient to the sender's recent contacts;
 * a recall brings them back. A share needs seats. A
 * user with a phone must first verify a one-time password (403, code 1, until the call carries the
 * cookie of a verified code or the user verified a session code), and users held as blocked (data/transfers.json) get 429 on transfer.
 * State is kept in memory for the server's life.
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import stubs.ReplacementServer.Response;

final class TransferStub {
  private static final Response OK = new Response(200, "{\"success\":true}");

  private final AuthStub auth;
  private final ReplacementServer server;
  private final List<Object> blocked;
  /** Recent transfer recipients, by user id. */
  private final Map<Object, List<Object>> contacts = new ConcurrentHashMap<>();
  /** Tickets that a transfer or recall changed, by ticket id: the fields that replace the file's. */
  private final Map<Object, Map<String, Object>> changed = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  TransferStub(Path dataDir, AuthStub auth, ReplacementServer server) throws IOException {
    this.auth = auth;
    this.server = server;
    Map<String, Object> data = Json.object(Files.readString(dataDir.resolve("transfers.json"), StandardCharsets.UTF_8));
    blocked = (List<Object>) data.get("blocked");
    ((Map<String, Object>) data.get("contacts")).forEach((user, list) -> contacts.put(user, new ArrayList<>((List<Object>) list)));
  }

  /** Puts the changes of transfers and recalls into an order of orders.json. */
  @SuppressWarnings("unchecked")
  void apply(Map<String, Object> order) {
    for (Object t : (List<Object>) order.get("tickets")) {
      Map<String, Object> ticket = (Map<String, Object>) t;
      Map<String, Object> change = changed.get(ticket.get("ticketId"));
      if (change != null) ticket.putAll(change);
      if ("Available".equals(ticket.get("status"))) ticket.remove("transferRecipient");
    }
  }

  /** POST Transfers: the sender's available tickets are transferred to the recipient. */
  @SuppressWarnings("unchecked")
  Response transfer(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> user = auth.signedIn(ex);
    if (user == null) return AuthStub.NOT_SIGNED_IN;
    if (blocked.contains(user.get("id"))) return AuthStub.error(429, 10, "Too many requests.");
    if (auth.needsOtp(ex, user)) return AuthStub.error(403, 1, "A one-time password is required.");
    Map<String, Object> b = (Map<String, Object>) AuthStub.body(ex);
    List<Object> ids = (List<Object>) b.getOrDefault("ticketIds", List.of());
    Map<Object, Map<String, Object>> held = tickets(user.get("id"));
    if (ids.isEmpty() || !ids.stream().allMatch(id -> held.containsKey(id) && "Available".equals(held.get(id).get("status")))) {
      return AuthStub.error(400, 11, "These tickets cannot be transferred.");
    }
    Map<String, Object> recipient = new LinkedHashMap<>();
    recipient.put("firstName", b.get("toFirstName"));
    recipient.put("lastName", b.get("toLastName"));
    recipient.put("email", b.get("toEmail"));
    if (b.get("message") != null) recipient.put("message", b.get("message"));
    for (Object id : ids) changed.put(id, Map.of("status", "Transferred", "transferRecipient", recipient));
    List<Object> recent = contacts.computeIfAbsent(user.get("id"), k -> new ArrayList<>());
    recent.removeIf(c -> String.valueOf(b.get("toEmail")).equalsIgnoreCase(String.valueOf(((Map<?, ?>) c).get("email"))));
    recent.add(0, Map.of("firstName", b.get("toFirstName"), "lastName", b.get("toLastName"), "email", b.get("toEmail")));
    return OK;
  }

  /** POST Transfers/recall: the sender's transferred tickets of the body come back. */
  @SuppressWarnings("unchecked")
  Response recall(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> user = auth.signedIn(ex);
    if (user == null) return AuthStub.NOT_SIGNED_IN;
    List<Object> ids = AuthStub.body(ex) instanceof List<?> l ? (List<Object>) l : List.of();
    Map<Object, Map<String, Object>> held = tickets(user.get("id"));
    if (ids.isEmpty() || !ids.stream().allMatch(id -> held.containsKey(id) && "Transferred".equals(held.get(id).get("status")))) {
      return AuthStub.error(400, 12, "These tickets are not in a pending transfer.");
    }
    for (Object id : ids) changed.put(id, Map.of("status", "Available"));
    return new Response(200, "{}");
  }

  /** POST Tickets/forward: the share of the sender's seats with the recipient, which needs seats. */
  @SuppressWarnings("unchecked")
  Response share(HttpExchange ex, Matcher m) throws IOException {
    Map<String, Object> user = auth.signedIn(ex);
    if (user == null) return AuthStub.NOT_SIGNED_IN;
    if (auth.needsOtp(ex, user)) return AuthStub.error(403, 1, "A one-time password is required.");
    Map<String, Object> b = (Map<String, Object>) AuthStub.body(ex);
    if (((List<?>) b.getOrDefault("seats", List.of())).isEmpty()) return AuthStub.error(400, 13, "No seats to share.");
    return OK;
  }

  /** GET user/flash/1/contacts: the user's recent transfer recipients, latest first. */
  Response contacts(HttpExchange ex, Matcher m) {
    Map<String, Object> user = auth.signedIn(ex);
    if (user == null) return AuthStub.NOT_SIGNED_IN;
    return AuthStub.ok(Map.of("transferredContactList", contacts.getOrDefault(user.get("id"), List.of())));
  }

  /** The tickets of the user's orders as they stand now, by id. */
  @SuppressWarnings("unchecked")
  private Map<Object, Map<String, Object>> tickets(Object userId) {
    Map<Object, Map<String, Object>> held = new LinkedHashMap<>();
    for (Map<String, Object> order : server.orders()) {
      if (!userId.equals(order.get("userId"))) continue;
      apply(order);
      for (Object t : (List<?>) order.get("tickets")) held.put(((Map<?, ?>) t).get("ticketId"), (Map<String, Object>) t);
    }
    return held;
  }
}
