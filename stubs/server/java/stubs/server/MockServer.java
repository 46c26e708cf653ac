// Stand-in for the app's backend (which cannot be had): a small in-process replacement on the JDK's own HTTP
// server that speaks the app's protocol (signed form posts, key agreement, the Parent envelope, encrypted
// dataCode) and serves small content from stubs/server/data/.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend on a free loopback port. Tests and the start command use {@code new MockServer().start()},
 * {@link #port()}, {@link #baseUrl()}, {@link #publicKey()} and {@link #stop()}; a test gives an account a paid
 * package only through {@link #grantPackage} (a trial only through {@link #grantTrial}).
 */
public final class MockServer {
    final Wire wire = new Wire();
    final JsonObject config, live, vod;
    final SignIn signIn;
    final Content content;
    final Legacy legacy;
    final IssueTracker issues;
    private final Path dataDir;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    /** Reads the data files from stubs/server/data (relative to the working directory) or -Dstubs.server.data. */
    public MockServer() {
        this(Paths.get(System.getProperty("stubs.server.data", "stubs/server/data")));
    }

    public MockServer(Path dataDir) {
        this.dataDir = dataDir;
        config = load(dataDir.resolve("config.json"));
        live = load(dataDir.resolve("live.json"));
        vod = load(dataDir.resolve("vod.json"));
        signIn = new SignIn(this);
        content = new Content(this);
        legacy = new Legacy(this);
        issues = new IssueTracker(this);
        signIn.routes();
        content.routes();
        issues.routes();
    }

    public synchronized MockServer start() throws IOException {
        if (http != null) return this;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mock-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app config's host (API, picture and VOD host alike): http://127.0.0.1:port, no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The server's RSA public key (Base64 X.509) for the app config's "publicKey". */
    public String publicKey() {
        return wire.publicKey();
    }

    /** Test hook: gives an account (user id or alias) the packages of config.json (all when none named) for some days. */
    public void grantPackage(String account, int days, int... packageIds) {
        signIn.grant(account, days, packageIds);
    }

    /** Test hook: an account that can sign in, as a sales agent would hand one out (no package). */
    public void addAccount(String user, String password) {
        signIn.addAccount(user, password);
    }

    /** Test hook: the code shown on the last captcha image served. */
    public String lastCaptcha() {
        return signIn.lastCaptcha;
    }

    /** Test hook: each request received ("GET /live/1.m3u8"), in order. */
    public List<String> requests() {
        return asked;
    }

    /** Test hook: the problem reports received, as JSON text. */
    public List<String> issues() {
        return issues.received;
    }

    public static void main(String[] args) throws Exception {
        MockServer s = new MockServer().start();
        System.out.println("host=" + s.baseUrl());
        System.out.println("publicKey=" + s.publicKey());
        Thread.currentThread().join();
    }

    // ---- routing ----

    interface Route {
        Res handle(Req r) throws Exception;
    }

    void on(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            asked.add(r.method + " " + r.uri);
            Route route = routes.get(r.path.toLowerCase(Locale.ROOT));
            res = route != null ? route.handle(r) : legacy.handle(r);
        } catch (Refused e) {
            res = e.res;
        } catch (Exception e) {
            res = Res.text(500, "text/plain", String.valueOf(e));
        }
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", res.type);
        byte[] body = "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : res.body;
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static JsonObject load(Path file) {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject(); // lenient: the data files start with a comment
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Replaces {base} in data strings with the address the app used to reach this server. */
    static String at(String text, Req r) {
        return text == null ? null : text.replace("{base}", r.base());
    }

    // ---- requests and answers ----

    /** One request: form, JSON or query parameters, and (after SignIn.open) the decrypted "data". */
    static final class Req {
        final String method, path, host;
        final URI uri;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject json = new JsonObject();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            uri = ex.getRequestURI();
            // "GET //img/a.png" (a host ending in "/" joined to a path starting with one) reads as an authority
            path = uri.getScheme() == null && uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() + uri.getPath()
                    : uri.getPath() == null ? "/" : uri.getPath();
            headers = ex.getRequestHeaders();
            String h = headers.getFirst("Host");
            host = h != null ? h : uri.getHost() != null ? uri.getAuthority() : "127.0.0.1";
            body = ex.getRequestBody().readAllBytes();
            form(uri.getRawQuery());
            String text = isBinary() ? "" : new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else if (!isBinary()) {
                form(text);
            }
        }

        private boolean isBinary() {
            String t = headers.getFirst("Content-Type");
            return t != null && t.contains("encrypt-stream");
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                try {
                    params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    return; // not a form after all (binary body)
                }
            }
        }

        String p(String k) {
            return params.get(k);
        }

        String base() {
            return "http://" + host;
        }

        boolean loopback() {
            return host.startsWith("127.") || host.startsWith("localhost") || host.startsWith("[::1]");
        }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res text(int status, String type, String text) {
            return new Res(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res json(JsonObject o) {
            return text(200, "application/json", o.toString());
        }

        /** The app's Parent envelope: code, dataCode, msg. */
        static Res parent(int code, String dataCode, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("dataCode", dataCode);
            o.addProperty("msg", msg);
            return json(o);
        }

        /** Code 2000: the payload encrypted with the key the app holds as comm_str. */
        static Res ok(JsonObject payload, String key) {
            return parent(2000, Wire.encrypt(payload.toString(), key), "success");
        }
    }

    /** A refusal in the app's own codes: code 4040 (or the one given) with the reason in dataCode. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Res res;

        Refused(int code, String dataCode, String msg) {
            super(dataCode, null, false, false);
            res = Res.parent(code, dataCode, msg);
        }
    }

    static Refused refused(String dataCode, String msg) {
        return new Refused(4040, dataCode, msg);
    }

    private TlsProxy tlsProxy;

    /** Test hook: the port of the https proxy in front of this server (see TlsProxy), started on first use. */
    public synchronized int httpsProxyPort() throws IOException {
        if (tlsProxy == null)
            tlsProxy = new TlsProxy(dataDir.resolve("tls.p12"), port());
        return tlsProxy.port();
    }

    /** Test hook: CheckVer offers this newer version (the update XML names it too) and /apk/update.apk serves it. */
    public void offerUpdate(String versionName) {
        signIn.updateOffer = versionName;
    }

    /** Test hook: Login answers this account 6004, asking for the code form. */
    public void requireCode(String account) {
        signIn.codeLogin.add(account);
    }

    /** Test hook: ends the account's sessions, as a sign-in elsewhere does; its next request answers 1302. */
    public void kickOut(String account) {
        signIn.kickOut(account);
    }

    /** Test hook: gives an account a trial (probation) of the packages of config.json (all when none named), of some seconds. */
    public void grantTrial(String account, int seconds, int... packageIds) {
        signIn.grantTrial(account, seconds, packageIds);
    }
}
