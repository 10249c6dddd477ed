package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server: a JDK HTTP server on 127.0.0.1 serving every
 * endpoint of app/network/api/*.java from in-memory state seeded from /backend/seed.json, plus the
 * OSS upload-token path, a file store under /oss/, a page per payment order under /pay/, the terms and
 * privacy pages, and the official account's payment notices for the IM stand-in under /im/notices.
 * Answers have the shape PyuHttpBase reads: {"code":200,"msg":"success","data":...}; where the app
 * decrypts, data is AES/ECB/PKCS5 with AesUtil's key, then Base64, the inverse of AesUtil.decrypt.
 * The token travels in the X-Access-Token header.
 */
public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int SUCCESS = 200;
    /** Where the IM stand-in's connected client takes the official account's notices queued for its user. */
    static final String NOTICES_PATH = "/im/notices";
    private static final String AES_KEY = "AES_KEY_16_BYTES";
    private static final Object LOCK = new Object();
    private static final Api API = new Api();
    private static final Map<String, byte[]> GENERATED = new HashMap<>();
    private static String baseUrl;
    private static Store store;

    private BackendServer() {
    }

    /** Starts the server once (ephemeral port) and answers its base URL, also set as system property backend.url. */
    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 0), 0);
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits the daemon flag of the thread that starts it: started
            // from a daemon thread, the server never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            synchronized (LOCK) {
                store = new Store(url);
            }
            baseUrl = url;
            System.setProperty("backend.url", url);
            return url;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("the backend stand-in could not start", e);
        }
    }

    /** Drops all state (users, tokens, calls, files …) and reloads the seed; starts the server if needed. */
    public static void reset() {
        String url = start();
        synchronized (LOCK) {
            store = new Store(url);
        }
    }

    /** Starts the server and waits, for trying it by hand. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend stand-in at " + start());
        API.endpoints().forEach(e -> System.out.println("  " + e));
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            // Retrofit keeps the double slash of "/smth/peryu//strong/search-anchor".
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.startsWith("/oss/")) {
                oss(ex, method, path.substring(5));
            } else if (path.startsWith("/pay/")) {
                payPage(ex, path.substring(5));
            } else if (path.equals(NOTICES_PATH)) {
                List<String> texts;
                synchronized (LOCK) {
                    texts = store.takeNotices(ex.getRequestHeaders().getFirst("X-IM-Token"));
                }
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(Store.map("from", "global-yame100001",
                        "texts", texts)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/chat/terms-conditions")) {
                html(ex, "Terms and Conditions", "Using the app means accepting these terms.");
            } else if (path.equals("/chat/privacy-policy")) {
                html(ex, "Privacy Policy", "What the app keeps about you and why.");
            } else if (path.equals(Api.STS_PATH)) {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(Store.map("StatusCode", 200,
                        "AccessKeyId", "STS.standin", "AccessKeySecret", UUID.randomUUID().toString(),
                        "SecurityToken", UUID.randomUUID().toString(),
                        "Expiration", Instant.now().plusSeconds(3600).truncatedTo(ChronoUnit.SECONDS).toString())).getBytes(StandardCharsets.UTF_8));
            } else {
                Api.Route route = API.route(method, path);
                if (route == null) {
                    answer(ex, 404, 404, "no such endpoint: " + method + " " + path, null);
                    return;
                }
                answer(ex, 200, SUCCESS, "success", call(ex, method, route));
            }
        } catch (Store.Fail f) {
            answer(ex, 200, f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            answer(ex, 200, 500, "server error: " + e, null);
        } finally {
            ex.close();
        }
    }

    private static Object call(HttpExchange ex, String method, Api.Route route) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        JsonObject body = null;
        if (method.equals("POST")) {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                body = text.isBlank() ? null : GSON.fromJson(text, JsonObject.class);
            } catch (RuntimeException e) {
                throw Store.bad("the body is not a JSON object");
            }
        }
        synchronized (LOCK) {
            Store.User user = null;
            if (route.auth()) {
                user = store.byToken(ex.getRequestHeaders().getFirst("X-Access-Token"));
                if (user == null) throw new Store.Fail(Store.TOKEN_INVALID, "token invalid, please relogin");
            }
            Object data = route.handler().handle(store, new Api.Req(query, body, user,
                    ex.getRequestHeaders().getFirst("X-Country")));
            return route.encrypted() && data != null ? encrypt(GSON.toJson(data)) : data;
        }
    }

    /** The inverse of AesUtil.decrypt. */
    static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange ex, int status, int code, String msg, Object data) {
        byte[] body = GSON.toJson(Store.map("code", code, "msg", msg, "data", data)).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=UTF-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** PUT stores an object, GET serves it; seed/ pictures are drawn on first use. */
    private static void oss(HttpExchange ex, String method, String key) throws IOException {
        if (key.isEmpty() || key.contains("..")) {
            send(ex, 400, "text/plain", "bad object key".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (method.equals("PUT") || method.equals("POST")) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] bytes = ex.getRequestBody().readAllBytes();
            synchronized (LOCK) {
                store.files.put(key, new Store.Blob(type == null ? contentType(key) : type, bytes));
            }
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        Store.Blob blob;
        synchronized (LOCK) {
            blob = store.files.get(key);
        }
        if (blob == null && key.startsWith("seed/")) blob = new Store.Blob(contentType(key), generated(key));
        if (blob == null) send(ex, 404, "text/plain", ("no object " + key).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, blob.type(), method.equals("HEAD") ? new byte[0] : blob.bytes());
    }

    private static String contentType(String key) {
        return key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg"
                : key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /** A small PNG (a light figure on a colour taken from the key); other seed media are a few placeholder bytes. */
    private static synchronized byte[] generated(String key) throws IOException {
        byte[] cached = GENERATED.get(key);
        if (cached != null) return cached;
        byte[] bytes;
        if (key.endsWith(".png")) {
            int size = 96, hash = key.hashCode();
            int bg = (0x50 + (hash & 0x7f)) << 16 | (0x50 + (hash >> 8 & 0x7f)) << 8 | (0x50 + (hash >> 16 & 0x7f));
            int fg = (bg & 0xfefefe) / 2 + 0x7f7f7f;
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    boolean head = (x - 48) * (x - 48) + (y - 38) * (y - 38) < 18 * 18;
                    boolean body = (x - 48) * (x - 48) + (y - 100) * (y - 100) < 36 * 36;
                    img.setRGB(x, y, head || body ? fg : bg);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        } else {
            bytes = ("backend stand-in placeholder for " + key).getBytes(StandardCharsets.UTF_8);
        }
        GENERATED.put(key, bytes);
        return bytes;
    }

    /** The page a payment order's pageUrl opens: says what the order is; paying is reported through /report/trade. */
    private static void payPage(HttpExchange ex, String orderId) {
        String text;
        synchronized (LOCK) {
            Store.Order o = store.orders.get(orderId);
            text = o == null ? "No such order." : "Order " + o.orderId + ": " + o.productId + " through " + o.channelId
                    + " (" + o.country + ")" + (store.credited.contains("order:" + o.orderId) ? ", paid." : ", awaiting payment.");
        }
        html(ex, "Payment", text);
    }

    private static void html(HttpExchange ex, String title, String line) {
        send(ex, 200, "text/html; charset=UTF-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + line + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
