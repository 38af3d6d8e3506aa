/*
 * The small working replacement of the servers the app calls (for now the configuration server),
 * run on loopback for the app's start command and tests. JDK only: com.sun.net.httpserver.
 *
 * Routes live in one table (method + path pattern -> handler); adding an endpoint is one line in
 * the constructor. Run with: java stubs/src/stubs/ReplacementServer.java [port] [dataDir]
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
import java.util.ArrayList;
import java.util.List;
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
  private static final Response METHOD_NOT_ALLOWED = new Response(405, "{\"error\":\"method not allowed\"}");

  private final List<Route> routes = new ArrayList<>();
  private final Path dataDir;
  private final HttpServer server;
  private final ExecutorService executor = Executors.newFixedThreadPool(4);

  private ReplacementServer(int port, Path dataDir) throws IOException {
    this.dataDir = dataDir;
    // Route table: the query string is not part of the matched path, so it is ignored.
    route("GET", "/config/([A-Za-z0-9_-]+)", (ex, m) -> jsonFile("config-" + m.group(1) + ".json"));
    // locales: every supported country with its languages, legal pages and flags
    route("GET", "/unified/v1/supportedLocales", (ex, m) -> jsonFile("locales.json"));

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
