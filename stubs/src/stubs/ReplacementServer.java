/*
 * The small working replacement of the servers the app calls (configuration, sign-in, locales,
 * order history, events), run on loopback for the app's start command and tests. JDK only:
 * com.sun.net.httpserver.
 *
 * Routes live in one table (method + path pattern -> handler); adding an endpoint is one line in
 * the constructor. Run with: javac -d target/stubs stubs/src/stubs/*.java &&
 * java -cp target/stubs stubs.ReplacementServer [port] [dataDir]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReplacementServer {
  public static final int DEFAULT_PORT = 18470;

  /** Answers one request; {@code path} holds the route pattern's groups. */
  @FunctionalInterface
  interface Handler {
    Response handle(HttpExchange exchange, Matcher path) throws IOException;
  }

  record Response(int status, String body) {}

  private record Route(String method, Pattern path, Handler handler) {}

  private static final Response NOT_FOUND = new Response(404, "{\"error\":\"not found\"}");
  static final Response UNAUTHORIZED = new Response(401, "{\"message\":\"unauthorized\"}");
  private static final Response METHOD_NOT_ALLOWED = new Response(405, "{\"error\":\"method not allowed\"}");

  private final List<Route> routes = new ArrayList<>();
  private final Path dataDir;
  /** orders.json, read once; {@link #orders()} parses it for each caller. */
  private final String ordersFile;
  private final AuthStub auth;
  private final TransferStub transfers;
  private final TicketsStub ticketsStub;
  private final HttpServer server;
  private final ExecutorService executor = Executors.newFixedThreadPool(4);
  private final SellStub sell;

  private ReplacementServer(int port, Path dataDir) throws IOException {
    this.dataDir = dataDir;
    ordersFile = Files.readString(dataDir.resolve("orders.json"), StandardCharsets.UTF_8);
    // Route table: the query string is not part of the matched path, so it is ignored.
    route("GET", "/config/([A-Za-z0-9_-]+)", (ex, m) -> jsonFile("config-" + m.group(1) + ".json"));
    // auth: the sign-in service (AuthStub, users from users.json)
    auth = new AuthStub(dataDir);
    route("POST", "/accounts/v1/auth/signin", auth::signIn);
    route("POST", "/accounts/v1/auth/signin/(facebook|apple|blizzard)", auth::socialSignIn);
    route("POST", "/accounts/v1/auth/signup", auth::signUp);
    route("POST", "/accounts/v1/auth/password/reset", auth::resetPassword);
    route("POST", "/accounts/v1/auth/email/(verification|migration)", auth::sendEmail);
    route("GET", "/accounts/v1/auth/validations", auth::validations);
    route("GET", "/accounts/v1/auth/confirm", auth::confirm);
    route("POST", "/accounts/v1/flash/accounts", auth::flashAccounts);
    route("GET", "/accounts/v1/plusid/status", auth::plusIdStatus);
    route("POST", "/accounts/v1/plusid/details", auth::plusIdDetails);
    // account: the signed-in user's account details
    route("GET", "/unified/v1/users/0/preferences", auth::preferences);
    // account: password, phone change, one-time passwords and guarded saves of the signed-in user
    // (AccountStub; it hands a sign-in's one-time passwords and the saves it lets through to AuthStub)
    AccountStub account = new AccountStub(auth);
    route("POST", "/accounts/v1/users/password", account::setPassword);
    route("POST", "/accounts/v1/users/verification/email/magic-link", account::sendPhoneChangeEmail);
    route("GET", "/accounts/v1/users/verification/email/magic-link", account::phoneChangeStatus);
    route("GET", "/accounts/v1/users/verification/email/magic-link/confirm", account::confirmPhoneChange);
    route("POST", "/accounts/v1/auth/otp/request", account::requestOtp);
    route("POST", "/accounts/v1/auth/otp/verify", account::verifyOtp);
    route("POST", "/unified/v1/users/0/preferences", account::savePreferences);
    // transfer, recall and share of tickets, recent contacts (TransferStub, data/transfers.json)
    transfers = new TransferStub(dataDir, auth, this);
    route("POST", "/accounts/v1/Transfers", transfers::transfer);
    route("POST", "/accounts/v1/Transfers/recall", transfers::recall);
    route("POST", "/accounts/v1/Tickets/forward", transfers::share);
    route("GET", "/unified/v2/user/flash/1/contacts", transfers::contacts);
    // the app's own account server (SsoStub, accounts from sso-accounts.json)
    SsoStub sso = new SsoStub(dataDir);
    route("POST", "/sso/login", sso::login);
    route("GET", "/sso/profile/([A-Za-z_]+)", sso::profile);
    // locales: every supported country with its languages, legal pages and flags
    route("GET", "/unified/v1/supportedLocales", (ex, m) -> jsonFile("locales.json"));
    // tickets: the signed-in user's order history (dotcom and accounts APIs)
    route("GET", "/unified/v2/user/([^/]+)/orderhistory", (ex, m) -> orderHistory(ex, m.group(1)));
    route("GET", "/accounts/v1/members/([^/]+)/orders", (ex, m) -> orderHistory(ex, m.group(1)));
    // tickets: the ticket-details services and the realtime hub (TicketsStub)
    ticketsStub = new TicketsStub(this);
    route("POST", "/sockets/realtime/b2c/negotiate", ticketsStub::negotiate);
    route("GET", "/sockets/realtime/b2c", ticketsStub::poll);
    route("POST", "/sockets/realtime/b2c", ticketsStub::receive);
    route("DELETE", "/sockets/realtime/b2c", ticketsStub::close);
    route("POST", "/gate/scan", ticketsStub::scan);
    route("POST", "/unified/v2/user/([^/]+)/veritix/requestRefund", ticketsStub::requestRefund);
    route("GET", "/accounts/v1/wallet/google/pass", ticketsStub::walletPass);
    route("GET", "/accounts/v1/Offers/([^/]+)/link", ticketsStub::offerLink);
    route("GET", "/web/mobile-donate-form", ticketsStub::donationsPage);
    // events: the SDK's content module, from events.json, venues.json, artists.json, series.json
    route("GET", "/unified/v1/events", (ex, m) -> events(query(ex)));
    route("GET", "/unified/v1/events/([^/]+)", (ex, m) -> eventById(m.group(1), query(ex)));
    route("GET", "/unified/v1/venues/([^/]+)", (ex, m) -> byId("venues.json", m.group(1)));
    route("GET", "/unified/v1/artists/([^/]+)", (ex, m) -> byId("artists.json", m.group(1)));
    route("GET", "/batch/v3/mobile/featured", (ex, m) -> featured());
    route("GET", "/batch/v3/mobile/upcoming", (ex, m) -> upcoming(query(ex)));
    // selling: listings, payout cards and conversion, kept per user (SellStub, data/sell.json)
    sell = new SellStub(dataDir, this);
    route("GET", "/accounts/v1/Listing/seller-fee", sell::sellerFees);
    route("POST", "/accounts/v1/Listing", sell::list);
    route("DELETE", "/accounts/v1/Listing/([^/]+)", sell::retract);
    route("GET", "/accounts/v1/CreditCards", sell::creditCards);
    route("POST", "/accounts/v1/CreditCards", sell::addCreditCard);
    route("POST", "/accounts/v1/Conversion", sell::convert);
    route("POST", "/accounts/v1/Conversion/status", sell::conversionStatus);

    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::dispatch);
    server.setExecutor(executor);
  }

  public static ReplacementServer start(int port, Path dataDir) throws IOException {
    ReplacementServer s = new ReplacementServer(port, dataDir);
    s.server.start();
    return s;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  private void route(String method, String pathRegex, Handler handler) {
    routes.add(new Route(method, Pattern.compile(pathRegex), handler));
  }

  private void dispatch(HttpExchange ex) throws IOException {
    Response response;
    try {
      response = answer(ex);
    } catch (IOException | RuntimeException e) {
      response = new Response(500, "{\"error\":\"internal error\"}");
    }
    try {
      send(ex, response);
    } finally {
      ex.close();
    }
  }

  /** First route matching path and method answers; a path matched only by other methods is 405. */
  private Response answer(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    Response response = NOT_FOUND;
    for (Route r : routes) {
      Matcher m = r.path().matcher(path);
      if (!m.matches()) continue;
      if (r.method().equals(ex.getRequestMethod())) return r.handler().handle(ex, m);
      response = METHOD_NOT_ALLOWED;
    }
    return response;
  }

  /** 200 with the file's content, or 404 when {@code dataDir} has no such regular file. */
  private Response jsonFile(String name) throws IOException {
    Path file = dataDir.resolve(name);
    return Files.isRegularFile(file) ? new Response(200, Files.readString(file, StandardCharsets.UTF_8)) : NOT_FOUND;
  }

  /** The request's query parameters (no repeated names). */
  static Map<String, String> query(HttpExchange ex) {
    Map<String, String> q = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    if (raw != null) for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
    }
    return q;
  }

  /** The id of AuthStub's user whose token is the request's access_token, or null. */
  String tokenUser(HttpExchange ex) {
    String token = query(ex).get("access_token");
    for (Map<String, Object> user : auth.users()) {
      if (token != null && token.equals(user.get("accessToken"))) return (String) user.get("id");
    }
    return null;
  }

  /** The orders of orders.json, parsed anew for each call: callers change what they get. */
  @SuppressWarnings("unchecked")
  List<Map<String, Object>> orders() {
    return (List<Map<String, Object>>) Json.object(ordersFile).get("orders");
  }

  /**
   * The orders of orders.json held by {@code userId}, for that user's token only (else 401): with
   * {@code fromDate} (epoch ms) only events starting then or later, with {@code statuses} only
   * tickets in those states (orders left with none are dropped).
   */
  private Response orderHistory(HttpExchange ex, String userId) throws IOException {
    if (!userId.equals(tokenUser(ex))) return UNAUTHORIZED;
    Map<String, String> q = query(ex);
    long from = q.containsKey("fromDate") ? Long.parseLong(q.get("fromDate")) : Long.MIN_VALUE;
    List<String> statuses = q.containsKey("statuses") ? List.of(q.get("statuses").split(",")) : null;
    List<Object> orders = new ArrayList<>();
    for (Map<String, Object> order : orders()) {
      String start = (String) ((Map<?, ?>) order.get("event")).get("startDateUTC");
      if (!userId.equals(order.remove("userId")) || Long.parseLong(start.replaceAll("\\D", "")) < from) continue;
      transfers.apply(order);
      List<Object> tickets = new ArrayList<>((List<?>) order.get("tickets"));
      sell.showListings(userId, tickets);
      if (statuses != null) tickets.removeIf(t -> !statuses.contains(((Map<?, ?>) t).get("status")));
      order.put("tickets", tickets);
      ticketsStub.overlay(order);
      if (!tickets.isEmpty()) orders.add(order);
    }
    return new Response(200, Json.write(Map.of("orders", orders)));
  }

  @SuppressWarnings("unchecked")
  private List<Map<String, Object>> list(String file) throws IOException {
    return (List<Map<String, Object>>) Json.parse(Files.readString(dataDir.resolve(file), StandardCharsets.UTF_8));
  }

  private Response byId(String file, String id) throws IOException {
    for (Map<String, Object> item : list(file)) {
      if (id.equals(item.get("id"))) return new Response(200, Json.write(item));
    }
    return NOT_FOUND;
  }

  /** An ISO-8601 time; one without a zone is UTC, as the SDK sends its query dates. */
  private static Instant instant(Object iso) {
    String s = (String) iso;
    return s.endsWith("Z") || s.matches(".*[+-]\\d\\d:\\d\\d$")
        ? OffsetDateTime.parse(s).toInstant() : LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
  }

  /**
   * The events by date that pass {@code filter}, each with its venue from venues.json in place of
   * its venueId and its promotions only when {@code promotions}.
   */
  private List<Map<String, Object>> events(Predicate<Map<String, Object>> filter, boolean promotions) throws IOException {
    Map<Object, Map<String, Object>> venues = new HashMap<>();
    for (Map<String, Object> v : list("venues.json")) venues.put(v.get("id"), v);
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> e : list("events.json")) {
      if (!filter.test(e)) continue;
      Map<String, Object> copy = new LinkedHashMap<>(e);
      copy.put("venue", venues.get(copy.remove("venueId")));
      if (!promotions) copy.remove("promotions");
      out.add(copy);
    }
    out.sort(Comparator.comparing(e -> instant(e.get("startDate"))));
    return out;
  }

  /** Page {@code page} (from 1) of {@code rows} items, with its meta. */
  private static Response page(List<Map<String, Object>> items, Map<String, String> q) {
    int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
    int rows = Math.max(1, Integer.parseInt(q.getOrDefault("rows", "20")));
    int from = Math.min(items.size(), (page - 1) * rows);
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("events", items.subList(from, Math.min(items.size(), from + rows)));
    body.put("meta", Map.of("page", page, "rows", rows, "total", items.size()));
    return new Response(200, Json.write(body));
  }

  /** v1/events: by venueId, artistId, majorCat (any of the comma-separated names) and start..end. */
  @SuppressWarnings("unchecked")
  private Response events(Map<String, String> q) throws IOException {
    Predicate<Map<String, Object>> filter = e -> true;
    if (q.containsKey("venueId")) filter = filter.and(e -> q.get("venueId").equals(e.get("venueId")));
    if (q.containsKey("artistId")) filter = filter.and(e -> ((List<Object>) e.get("artistIds")).contains(q.get("artistId")));
    if (!q.getOrDefault("majorCat", "").isEmpty()) {
      List<String> cats = Arrays.asList(q.get("majorCat").split(","));
      filter = filter.and(e -> ((List<Object>) e.get("categories")).stream().anyMatch(cats::contains));
    }
    if (q.containsKey("start")) filter = filter.and(e -> !instant(e.get("startDate")).isBefore(instant(q.get("start"))));
    if (q.containsKey("end")) filter = filter.and(e -> !instant(e.get("startDate")).isAfter(instant(q.get("end"))));
    return page(events(filter, "promotions".equals(q.get("includes"))), q);
  }

  private Response eventById(String id, Map<String, String> q) throws IOException {
    List<Map<String, Object>> found = events(e -> id.equals(e.get("id")), "promotions".equals(q.get("includes")));
    return found.isEmpty() ? NOT_FOUND : new Response(200, Json.write(Map.of("events", found)));
  }

  /** The featured events, then the series of series.json with their events in place of eventIds. */
  @SuppressWarnings("unchecked")
  private Response featured() throws IOException {
    List<Map<String, Object>> items = new ArrayList<>();
    for (Map<String, Object> e : events(e -> Boolean.TRUE.equals(e.get("featured")), false)) items.add(homeItem(e, "event"));
    for (Map<String, Object> s : list("series.json")) {
      List<Object> ids = (List<Object>) s.remove("eventIds");
      s.put("events", events(e -> ids.contains(e.get("id")), false));
      items.add(homeItem(s, "series"));
    }
    return new Response(200, Json.write(items));
  }

  /** Events from now on by date (sort=date is the only order), without excludedIds, paged. */
  private Response upcoming(Map<String, String> q) throws IOException {
    List<String> excluded = Arrays.asList(q.getOrDefault("excludedIds", "").split(","));
    Instant now = Instant.now();
    List<Map<String, Object>> items = new ArrayList<>();
    for (Map<String, Object> e : events(e -> !excluded.contains(e.get("id")) && instant(e.get("startDate")).isAfter(now), false)) {
      items.add(homeItem(e, "event"));
    }
    return page(items, q);
  }

  private static Map<String, Object> homeItem(Map<String, Object> item, String type) {
    item.put("type", type);
    return item;
  }

  private static void send(HttpExchange ex, Response r) throws IOException {
    byte[] body = r.body().getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(r.status(), body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    Path dataDir = Path.of(args.length > 1 ? args[1] : "stubs/data");
    ReplacementServer s = start(port, dataDir);
    System.out.println("ReplacementServer listening on http://127.0.0.1:" + s.port() + "/");
  }
}
