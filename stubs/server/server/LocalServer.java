/*
 * Stands in for the app's backend (the coins/likes API under ApiEndpoints.BASE_URL, the photo side's API under
 * app.client.ApiConfig, the Google Play receipt check GooglePayManager posts to, and the web pages). A small HTTP
 * server on a free localhost port; its state lives in memory (ServerState), is seeded at start and every answer
 * is computed from the request and that state. Paths and reply shapes: /work/coord/server.md and ServerState.
 */
package server;

import app.client.ApiConfig;
import app.network.ApiEndpoints;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class LocalServer {

    private final HttpServer http;
    private final ServerState state;
    private final String baseUrl;

    private LocalServer(HttpServer http, ServerState state, String baseUrl) {
        this.http = http;
        this.state = state;
        this.baseUrl = baseUrl;
    }

    /** Starts a seeded server on a free localhost port; the version reply says maintenance_mode=false. */
    public static LocalServer start() {
        return start(false);
    }

    public static LocalServer start(boolean maintenanceMode) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            ServerState state = new ServerState(base);
            state.maintenanceMode = maintenanceMode;
            LocalServer server = new LocalServer(http, state, base);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newFixedThreadPool(2, r -> {
                Thread t = new Thread(r, "local-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("local server did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:PORT/", ends with a slash as the app's URL joins expect. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Points the app's server settings at this server: ApiEndpoints.BASE_URL and ApiConfig's base URL. */
    public LocalServer pointAppAt() {
        ApiEndpoints.BASE_URL = baseUrl;
        ApiConfig.setBaseUrl(baseUrl);
        return this;
    }

    // ---- seeding and reading state (for tests) ----

    public String tokenOf(String name) {
        synchronized (state) {
            return state.user(name).token;
        }
    }

    public int coinsOf(String name) {
        synchronized (state) {
            return state.user(name).coins;
        }
    }

    public void setCoins(String name, int coins) {
        synchronized (state) {
            state.user(name).coins = coins;
        }
    }

    public void setMaintenanceMode(boolean maintenanceMode) {
        synchronized (state) {
            state.maintenanceMode = maintenanceMode;
        }
    }

    /** The version code api/versions/latest announces. */
    public void setLatestVersion(int versionCode, String versionName) {
        synchronized (state) {
            state.latestVersionCode = versionCode;
            state.latestVersionName = versionName;
        }
    }

    public List<ServerState.Order> ordersOf(String name) {
        synchronized (state) {
            return state.ordersOf(state.user(name));
        }
    }

    public List<ServerState.Ticket> ticketsOf(String name) {
        synchronized (state) {
            return state.ticketsOf(state.user(name));
        }
    }

    public boolean emailBound(String name) {
        synchronized (state) {
            return state.user(name).email != null;
        }
    }

    public int photoDiamondsOf(String name) {
        synchronized (state) {
            return state.photoUser(name).diamonds;
        }
    }

    /** How many requests reached a path starting with the given prefix (no leading slash). */
    public int requestCount(String pathPrefix) {
        synchronized (state) {
            int n = 0;
            for (String p : state.requestLog) {
                if (p.startsWith(pathPrefix)) {
                    n++;
                }
            }
            return n;
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        ServerState.Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (state) {
                state.requestLog.add(path);
                reply = state.route(method, path, params, auth);
            }
        } catch (RuntimeException e) {
            reply = ServerState.error(500, e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
