/*
 * Replacement of the ticket-details services: the gate codes of the held tickets and the seat
 * locators given when a ticket is scanned (POST /gate/scan?ticketId=, which stands for the gate),
 * refund and donation requests, the wallet-pass and upgrade-offer links, the donation page, and a
 * small SignalR hub at sockets/realtime/b2c (JSON protocol over long polling) that sends
 * "AC2ScanSubscription" to the connections of the ticket's holder that invoked
 * "SubscribeToAC2Scan". State is kept in memory; overlay() writes it into the order history.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import stubs.ReplacementServer.Response;

import static stubs.ReplacementServer.query;

final class TicketsStub {
  private static final char RS = '\u001e';
  private static final long POLL_SECONDS = 2;

  /** One hub connection: its user, whether it subscribed to scans, and what waits for its poll. */
  private static final class Connection {
    final String userId;
    final BlockingQueue<String> out = new LinkedBlockingQueue<>();
    volatile boolean handshaken;
    volatile boolean subscribed;
    volatile boolean closed;

    Connection(String userId) {
      this.userId = userId;
    }
  }

  private final ReplacementServer server;
  private final SecureRandom random = new SecureRandom();
  private final Map<String, String> gateCodes = new ConcurrentHashMap<>();
  private final Map<String, String> seatLocators = new ConcurrentHashMap<>();
  private final Map<String, String> refundStatus = new ConcurrentHashMap<>();
  private final Map<String, Connection> connections = new ConcurrentHashMap<>();

  TicketsStub(ReplacementServer server) {
    this.server = server;
  }

  /** Writes the kept state into an order of the order history. */
  @SuppressWarnings("unchecked")
  void overlay(Map<String, Object> order) {
    String status = refundStatus.get((String) order.get("orderId"));
    if (status != null) order.put("refundStatus", status);
    for (Object t : (List<Object>) order.get("tickets")) {
      Map<String, Object> ticket = (Map<String, Object>) t;
      String id = (String) ticket.get("ticketId");
      ticket.putIfAbsent("barcode", gateCodes.computeIfAbsent(id, k -> digits(16)));
      if (seatLocators.containsKey(id)) ticket.put("flashBarcode", seatLocators.get(id));
    }
  }

  // --- the hub ---

  Response negotiate(HttpExchange ex, Matcher m) throws IOException {
    String user = server.tokenUser(ex);
    if (user == null) return ReplacementServer.UNAUTHORIZED;
    String token = UUID.randomUUID().toString();
    connections.put(token, new Connection(user));
    return AuthStub.ok(Map.of(
        "connectionId", token, "connectionToken", token, "negotiateVersion", 1,
        "availableTransports", List.of(Map.of("transport", "LongPolling", "transferFormats", List.of("Text")))));
  }

  /** A long poll: what the connection has waiting, or nothing after a short wait; 204 once closed. */
  Response poll(HttpExchange ex, Matcher m) throws IOException {
    Connection c = connections.get(query(ex).get("id"));
    if (c == null) return new Response(404, "");
    StringBuilder b = new StringBuilder();
    try {
      String first = c.out.poll(POLL_SECONDS, TimeUnit.SECONDS);
      if (first != null) b.append(first);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    for (String next; (next = c.out.poll()) != null; ) b.append(next);
    return c.closed && b.length() == 0 ? new Response(204, "") : new Response(200, b.toString());
  }

  /** Messages from the client: the handshake, then invocations (subscribe), pings and close. */
  Response receive(HttpExchange ex, Matcher m) throws IOException {
    Connection c = connections.get(query(ex).get("id"));
    if (c == null) return new Response(404, "");
    String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for (String frame : text.split(String.valueOf(RS))) {
      if (frame.isBlank()) continue;
      Map<String, Object> msg = Json.object(frame);
      if (!c.handshaken) {
        c.handshaken = true;
        c.out.add("{}" + RS);
        continue;
      }
      Object type = msg.get("type");
      if (Long.valueOf(7).equals(type)) c.closed = true;
      if (!Long.valueOf(1).equals(type)) continue;
      if ("SubscribeToAC2Scan".equals(msg.get("target"))) c.subscribed = true;
      if (msg.get("invocationId") != null) {
        c.out.add(Json.write(Map.of("type", 3, "invocationId", msg.get("invocationId"))) + RS);
      }
    }
    return new Response(200, "");
  }

  Response close(HttpExchange ex, Matcher m) {
    Connection c = connections.remove(query(ex).get("id"));
    if (c != null) c.closed = true;
    return new Response(202, "");
  }

  /**
   * The gate scans a held ticket: it gets its seat locator, and its holder's subscribed connections
   * hear of it (the answer counts them).
   */
  Response scan(HttpExchange ex, Matcher m) throws IOException {
    String ticketId = query(ex).get("ticketId");
    Map<String, Object> order = orderOfTicket(ticketId);
    if (order == null) return new Response(404, "{\"message\":\"no such ticket\"}");
    String locator = seatLocators.computeIfAbsent(ticketId, k -> "SL-" + digits(10));
    Map<String, Object> ticket = Map.of("ticketId", ticketId, "flashBarcode", locator);
    String event = Json.write(Map.of("type", 1, "target", "AC2ScanSubscription", "arguments",
        List.of(Map.of("scanTimestamp", Instant.now().toString(), "tickets", List.of(ticket))))) + RS;
    int notified = 0;
    for (Connection c : connections.values()) {
      if (c.subscribed && !c.closed && c.userId.equals(order.get("userId"))) {
        c.out.add(event);
        notified++;
      }
    }
    return AuthStub.ok(Map.of("ticketId", ticketId, "flashBarcode", locator, "notified", notified));
  }

  // --- refunds, donations and links ---

  /** A refund (or, with selectedDonateId, a donation) of the user's order with that context id. */
  Response requestRefund(HttpExchange ex, Matcher m) throws IOException {
    String user = server.tokenUser(ex);
    if (!m.group(1).equals(user)) return ReplacementServer.UNAUTHORIZED;
    Map<String, Object> body = AuthStub.bodyObject(ex);
    for (Map<String, Object> order : server.orders()) {
      if (!user.equals(order.get("userId")) || !order.get("contextId").equals(body.get("contextId"))) continue;
      String id = (String) order.get("orderId");
      if (!"RefundAvailable".equals(refundStatus.getOrDefault(id, (String) order.get("refundStatus")))) break;
      Object charity = body.get("selectedDonateId");
      if (charity != null && Arrays.stream(CHARITIES).noneMatch(c -> c[0].equals(charity))) {
        return new Response(400, "{\"message\":\"no such charity\"}");
      }
      refundStatus.put(id, charity != null ? "DonateCompleted" : "RefundRequested");
      return new Response(200, "{\"success\":true}");
    }
    return new Response(400, "{\"message\":\"no refund is offered for this order\"}");
  }

  Response walletPass(HttpExchange ex, Matcher m) throws IOException {
    String user = server.tokenUser(ex);
    if (user == null) return ReplacementServer.UNAUTHORIZED;
    return AuthStub.ok(Map.of("uri", web(ex) + "wallet/pass/" + user));
  }

  /** The link of an upgrade offer of one of the user's orders. */
  Response offerLink(HttpExchange ex, Matcher m) throws IOException {
    String user = server.tokenUser(ex);
    if (user == null) return ReplacementServer.UNAUTHORIZED;
    for (Map<String, Object> order : server.orders()) {
      if (user.equals(order.get("userId")) && m.group(1).equals(order.get("upgradeOfferId"))) {
        return AuthStub.ok(Map.of("link", web(ex) + "upgrade/" + m.group(1)));
      }
    }
    return new Response(404, "{\"message\":\"no such offer\"}");
  }

  private static final String[][] CHARITIES = {{"CH-1", "Harbor Youth Hoops"}, {"CH-2", "River City Food Bank"}};

  /** The charities page: each button hands its charity to the app's bridge. */
  Response donationsPage(HttpExchange ex, Matcher m) {
    StringBuilder b = new StringBuilder("<html><body><h1>Donate your refund</h1>");
    for (String[] c : CHARITIES) {
      b.append("<button onclick=\"Android.selectCharity('").append(c[0]).append("')\">").append(c[1]).append("</button>");
    }
    return new Response(200, b.append("</body></html>").toString());
  }

  // --- data ---

  private static String web(HttpExchange ex) {
    return "http://" + ex.getRequestHeaders().getFirst("Host") + "/web/";
  }

  private String digits(int n) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < n; i++) b.append(random.nextInt(10));
    return b.toString();
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> orderOfTicket(String ticketId) {
    for (Map<String, Object> order : server.orders()) {
      for (Object t : (List<Object>) order.get("tickets")) {
        if (((Map<String, Object>) t).get("ticketId").equals(ticketId)) return order;
      }
    }
    return null;
  }
}
