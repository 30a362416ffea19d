// Stand-in of the app's REST backend (not the real one), for runs and tests on this machine.
package abkbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The server: routing, bearer-token auth, form and multipart parsing, JSON replies, the mail links
 * (logged and kept instead of sent), uploaded and shipped images and the stand-in clock. Each area
 * of the API lives in its own class and registers its routes here. State is in memory only.
 */
public class Backend {

    interface Handler { Object handle(Req r) throws Exception; }

    /** One request: the last path segment of a "x/*" route, form or multipart fields, the caller. */
    static final class Req {
        String arg;
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Accounts.User user;

        String get(String key) { return form.get(key); }
    }

    static final class Reply {
        final int code;
        final Object body;
        Reply(int code, Object body) { this.code = code; this.body = body; }
    }

    static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final List<String> links = new CopyOnWriteArrayList<>();
    private final Map<String, Function<Map<String, String>, Object>> linkActions = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final File dataFile = new File(System.getProperty("abkbackend.data", "stubs/backend/data.json"));
    private volatile LocalDateTime now;
    private final HttpServer server;

    final Accounts accounts;
    final Children children;
    final Helpers helpers;
    final Bookings bookings;

    private Backend(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                new FileInputStream(dataFile), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        String fixed = System.getProperty("abkbackend.now");
        now = fixed == null ? null : LocalDateTime.parse(fixed);
        accounts = new Accounts(this);
        children = new Children(this);
        helpers = new Helpers(this);
        bookings = new Bookings(this);
        new Donations(this);
        openRoute("GET link/*", r -> {
            Function<Map<String, String>, Object> action = linkActions.get(r.arg);
            return action == null ? fail(404, "Link tidak dikenal") : action.apply(r.form);
        });
        openRoute("GET images/*", r -> images.containsKey(r.arg) ? images.get(r.arg) : shippedImage(r.arg));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in with fresh state from the data file; port 0 picks a free port. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(Integer.getInteger("abkbackend.port", 8080));
        System.out.println("[abkbackend] listening on " + b.baseUrl());
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); }

    /** Every mail link written so far, oldest first. */
    public List<String> links() { return Collections.unmodifiableList(links); }

    /** Sets the stand-in clock; null goes back to the real clock. */
    public void setNow(LocalDateTime time) { now = time; }

    LocalDateTime now() {
        LocalDateTime fixed = now;
        return fixed != null ? fixed : LocalDateTime.now();
    }

    String stamp() { return now().format(STAMP); }

    void route(String key, Handler h) { routes.put(key, h); }

    void openRoute(String key, Handler h) {
        routes.put(key, h);
        open.add(key);
    }

    /** "Sends" a mail: the link goes to the log and to links(); opening it runs the action. */
    void mail(String what, Function<Map<String, String>, Object> action) {
        String token = UUID.randomUUID().toString().replace("-", "");
        linkActions.put(token, action);
        links.add(baseUrl() + "link/" + token);
        System.out.println("[abkbackend] " + what + ": " + baseUrl() + "link/" + token);
    }

    /** Keeps an uploaded picture and answers its URL on this server. */
    String storeImage(byte[] bytes) {
        String name = String.valueOf(images.size() + 1);
        images.put(name, bytes);
        return imageUrl(name);
    }

    /** A picture that the data file names, shipped in images/ beside it. */
    private Object shippedImage(String name) throws IOException {
        File file = new File(new File(dataFile.getAbsoluteFile().getParentFile(), "images"), name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : fail(404, "Gambar tidak ada");
    }

    String imageUrl(String name) { return name == null ? null : baseUrl() + "images/" + name; }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static Reply fail(int code, String message) {
        return new Reply(code, map("status", "error", "message", Collections.singletonList(message)));
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static LocalDate date(String s, DateTimeFormatter format) {
        try {
            return LocalDate.parse(s, format);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A JSONArray field as the app sends it: one JSON text value. */
    JsonArray array(String json) {
        JsonArray a = json == null ? null : gson.fromJson(json, JsonArray.class);
        return a == null ? new JsonArray() : a;
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(1);
        String key = method + " " + path;
        Req r = new Req();
        if (!routes.containsKey(key) && path.lastIndexOf('/') > 0) {
            key = method + " " + path.substring(0, path.lastIndexOf('/')) + "/*";
            r.arg = path.substring(path.lastIndexOf('/') + 1);
        }
        Object result;
        try {
            Handler h = routes.get(key);
            readForm(ex.getRequestURI().getRawQuery(), r.form);
            readBody(ex, r);
            r.user = accounts.byToken(ex.getRequestHeaders().getFirst("Authorization"));
            if (h == null) result = fail(404, "Tidak ditemukan");
            else if (r.user == null && !open.contains(key)) result = fail(401, "Silakan login terlebih dahulu");
            else result = h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            result = fail(500, "Kesalahan server: " + e);
        }
        Reply reply = result instanceof Reply ? (Reply) result : new Reply(200, result);
        boolean raw = reply.body instanceof byte[];
        byte[] out = raw ? (byte[]) reply.body : gson.toJson(reply.body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            readForm(buf.toString("UTF-8"), r.form);
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : buf.toString("ISO-8859-1").split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
            if (!name.find()) continue;
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (part.substring(0, headEnd).contains("filename=")) r.files.put(name.group(1), content);
            else r.form.put(name.group(1), new String(content, UTF_8));
        }
    }

    private static void readForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (blank(text)) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
