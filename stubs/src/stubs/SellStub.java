/*
 * Replacement of the account service's selling endpoints: resale listings (seller fees, list,
 * retract), payout credit cards, and conversion of tickets to digital ones. State is kept in memory
 * per user for one server start: listings it accepts show on the user's order history (through
 * showListings), retracted ones go away, added cards are listed. Fees are computed from the price
 * with the rates of data/sell.json; its cards are each user's cards at start.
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

import stubs.ReplacementServer.Response;

import static stubs.AuthStub.ok;
import static stubs.ReplacementServer.UNAUTHORIZED;
import static stubs.ReplacementServer.query;

final class SellStub {
  private static final int[] EXPIRY_DAYS_BEFORE = {0, 1, 7};

  private final ReplacementServer server;
  private final Map<String, Object> config;
  private final AtomicInteger ids = new AtomicInteger();
  /** Listings made here, by user, then by ticket id (in the order-history form). */
  private final Map<String, Map<String, Map<String, Object>>> listings = new ConcurrentHashMap<>();
  /** Listings of orders.json taken off resale. */
  private final Set<String> retracted = ConcurrentHashMap.newKeySet();
  private final Map<String, List<Object>> cards = new ConcurrentHashMap<>();
  private final Set<String> convertedSeats = ConcurrentHashMap.newKeySet();

  SellStub(Path dataDir, ReplacementServer server) throws IOException {
    this.server = server;
    config = Json.object(Files.readString(dataDir.resolve("sell.json"), StandardCharsets.UTF_8));
    ((Map<?, ?>) config.get("cards")).forEach((user, list) -> cards.put((String) user, new ArrayList<>((List<?>) list)));
  }

  /** Puts the user's listings on their tickets of one order (and takes retracted ones off). */
  @SuppressWarnings("unchecked")
  void showListings(String userId, List<Object> tickets) {
    Map<String, Map<String, Object>> mine = listings.getOrDefault(userId, Map.of());
    for (Object t : tickets) {
      Map<String, Object> ticket = (Map<String, Object>) t;
      Map<String, Object> listing = mine.get((String) ticket.get("ticketId"));
      Object old = ticket.get("listing");
      if (listing != null) {
        ticket.put("listing", listing);
        ticket.put("status", "Listed");
      } else if (old != null && retracted.contains(((Map<?, ?>) old).get("listingId"))) {
        ticket.remove("listing");
        ticket.put("status", "Available");
      }
    }
  }

  /** GET Listing/seller-fee: the fees of listing the tickets at the price, by the region's rates. */
  Response sellerFees(HttpExchange ex, Matcher m) throws IOException {
    if (server.tokenUser(ex) == null) return UNAUTHORIZED;
    Map<String, String> q = query(ex);
    Map<?, ?> rates = (Map<?, ?>) config.get("feeRates");
    boolean taxes = !((List<?>) config.get("regionsWithoutTaxes")).contains(q.get("regionId"));
    double purchase = Double.parseDouble(q.get("pricePerTicket")) * q.get("ticketIds").split(",").length;
    double fee = cents(purchase * ((Number) rates.get("connectionFee")).doubleValue());
    double taxOnFee = taxes ? cents(fee * ((Number) rates.get("salesTaxOnFee")).doubleValue()) : 0;
    double admissionTax = taxes ? cents(purchase * ((Number) rates.get("admissionTax")).doubleValue()) : 0;
    Map<String, Object> fees = new LinkedHashMap<>();
    fees.put("purchasePrice", purchase);
    fees.put("connectionFee", fee);
    fees.put("salesTaxOnFee", taxOnFee);
    fees.put("admissionTax", admissionTax);
    fees.put("totalPrice", cents(purchase - fee - taxOnFee - admissionTax));
    return ok(Map.of("listingFees", fees));
  }

  /** POST Listing: lists the user's held tickets of one order at a positive price. */
  @SuppressWarnings("unchecked")
  Response list(HttpExchange ex, Matcher m) throws IOException {
    String user = server.tokenUser(ex);
    if (user == null) return UNAUTHORIZED;
    Map<String, Object> b = (Map<String, Object>) AuthStub.body(ex);
    List<?> ticketIds = (List<?>) b.get("ticketIds");
    double price = Double.parseDouble(String.valueOf(b.get("pricePerTicket")));
    Map<String, Object> order = orderOf(user, ticketIds);
    if (order == null || price <= 0) return AuthStub.error(400, 1, "These tickets cannot be listed.");
    long start = Long.parseLong(((String) ((Map<?, ?>) order.get("event")).get("startDateUTC")).replaceAll("\\D", ""));
    int expiration = ((Number) b.get("expirationFormat")).intValue();
    long now = System.currentTimeMillis();
    Map<String, Object> listing = new LinkedHashMap<>();
    listing.put("listingId", "L-" + ids.incrementAndGet());
    listing.put("pricePerTicket", price);
    listing.put("created", "/Date(" + now + ")/");
    listing.put("expires", "/Date(" + Math.max(now, start - TimeUnit.DAYS.toMillis(EXPIRY_DAYS_BEFORE[expiration])) + ")/");
    listing.put("notes", b.get("sellerNotes"));
    listing.put("expirationFormat", expiration);
    listing.put("splitFormat", b.get("splitFormat"));
    Map<String, Map<String, Object>> mine = listings.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
    for (Object id : ticketIds) mine.put((String) id, listing);
    Map<String, Object> answer = new LinkedHashMap<>(listing);
    answer.put("createdDateTime", Map.of("scalar", listing.get("created")));
    answer.put("expireDateTime", Map.of("scalar", listing.get("expires")));
    answer.put("sellerNotes", listing.get("notes"));
    return ok(Map.of("listing", answer));
  }

  /** DELETE Listing/{id}: takes the user's listing off resale. */
  Response retract(HttpExchange ex, Matcher m) throws IOException {
    String user = server.tokenUser(ex);
    if (user == null) return UNAUTHORIZED;
    String id = m.group(1);
    Map<String, Map<String, Object>> mine = listings.getOrDefault(user, new ConcurrentHashMap<>());
    if (mine.values().removeIf(l -> id.equals(l.get("listingId")))) return ok(Map.of());
    for (Map<String, Object> order : orders(user)) {
      for (Object t : (List<?>) order.get("tickets")) {
        Object listing = ((Map<?, ?>) t).get("listing");
        if (listing != null && id.equals(((Map<?, ?>) listing).get("listingId")) && retracted.add(id)) return ok(Map.of());
      }
    }
    return AuthStub.error(404, 2, "No such listing.");
  }

  /** GET CreditCards: the user's cards. */
  Response creditCards(HttpExchange ex, Matcher m) throws IOException {
    String user = server.tokenUser(ex);
    return user == null ? UNAUTHORIZED : ok(Map.of("creditCards", cards.getOrDefault(user, List.of())));
  }

  /** POST CreditCards: adds a card with a 15- or 16-digit number that has not expired. */
  @SuppressWarnings("unchecked")
  Response addCreditCard(HttpExchange ex, Matcher m) throws IOException {
    String user = server.tokenUser(ex);
    if (user == null) return UNAUTHORIZED;
    Map<String, Object> b = (Map<String, Object>) AuthStub.body(ex);
    String number = String.valueOf(b.get("Number"));
    int month = ((Number) b.get("expirationMonth")).intValue();
    int year = ((Number) b.get("expirationYear")).intValue();
    java.time.YearMonth now = java.time.YearMonth.now();
    if (!number.matches("\\d{15,16}") || java.time.YearMonth.of(year, month).isBefore(now)) {
      return new Response(400, Json.write(Map.of("message", "The card was declined.")));
    }
    Map<String, Object> card = new LinkedHashMap<>();
    card.put("id", "C-added-" + ids.incrementAndGet());
    card.put("lastFourDigits", number.substring(number.length() - 4));
    card.put("expMonth", month);
    card.put("expYear", year);
    card.put("type", b.get("Type"));
    cards.computeIfAbsent(user, k -> new ArrayList<>()).add(card);
    return ok(Map.of("creditCard", Map.of("id", card.get("id"))));
  }

  /** POST Conversion: starts converting the seats, which then count as converted. */
  Response convert(HttpExchange ex, Matcher m) throws IOException {
    if (server.tokenUser(ex) == null) return UNAUTHORIZED;
    for (Object seat : seats(ex)) convertedSeats.add(String.valueOf(((Map<?, ?>) seat).get("seatId")));
    return ok(Map.of("success", true));
  }

  /** POST Conversion/status: whether each seat was converted. */
  Response conversionStatus(HttpExchange ex, Matcher m) throws IOException {
    if (server.tokenUser(ex) == null) return UNAUTHORIZED;
    List<Object> barcodes = new ArrayList<>();
    for (Object seat : seats(ex)) {
      String id = String.valueOf(((Map<?, ?>) seat).get("seatId"));
      barcodes.add(Map.of("value", convertedSeats.contains(id), "ticketId", id));
    }
    return ok(Map.of("barcodes", barcodes, "success", true));
  }

  private static List<?> seats(HttpExchange ex) throws IOException {
    return (List<?>) ((Map<?, ?>) AuthStub.body(ex)).get("seatIds");
  }

  /** The user's order holding all the tickets, each held and not listed; null if there is none. */
  private Map<String, Object> orderOf(String user, List<?> ticketIds) {
    for (Map<String, Object> order : orders(user)) {
      List<Object> tickets = new ArrayList<>((List<?>) order.get("tickets"));
      showListings(user, tickets);
      long held = tickets.stream().map(t -> (Map<?, ?>) t)
          .filter(t -> ticketIds.contains(t.get("ticketId")) && "Available".equals(t.get("status"))).count();
      if (!ticketIds.isEmpty() && held == ticketIds.size()) return order;
    }
    return null;
  }

  private List<Map<String, Object>> orders(String user) {
    List<Map<String, Object>> mine = new ArrayList<>();
    for (Map<String, Object> order : server.orders()) {
      if (user.equals(order.get("userId"))) mine.add(order);
    }
    return mine;
  }

  private static double cents(double value) {
    return Math.round(value * 100) / 100.0;
  }
}
