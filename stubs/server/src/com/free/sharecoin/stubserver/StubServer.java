/*
 * Stand-in for the servers the app talks to: its backend (https://backend.example:5001/api/, OTP at
 * https://backend.example:7000/api/, pictures over plain HTTP at backend.example:5002/images/), the payment
 * provider's API (https://accept.paymobsolutions.com/api/, billing stand-in: it takes no payment), and the
 * help-desk and realtime-database services that the SDK stand-ins call (https://backend.example:5001/desk/...,
 * /db/...). One small server on loopback;
 * every answer is computed from the request and the server's own state, loaded fresh from seed.json.
 */
package com.free.sharecoin.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * {@code StubServer server = StubServer.start();} ... {@code server.stop();}
 * <p>
 * Ports (system properties): stubserver.port (5001), stubserver.otpPort (7000),
 * stubserver.paymentPort (443), stubserver.imagePort (5002, plain HTTP). stubserver.dir: the folder holding seed.json and tls/ (found from the
 * working directory otherwise). stubserver.tlsPassword: the keystore password (changeit).
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int OK = 100;
    private static final String INVALID_TOKEN = "Invalid token, please log in again";
    private static final String INVALID_TOKEN_AR = "رمز الدخول غير صالح، يرجى تسجيل الدخول مرة أخرى";

    private final SecureRandom random = new SecureRandom();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private boolean verbose;

    private final JsonObject seed;
    private final int apiPort;
    private final int imagePort;
    private final String imageHost;

    // ---- state ----
    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    private final Map<String, String> categoryNames = new HashMap<>();
    private final Map<String, EarnCode> earnCodes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final Map<String, String> departments = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final List<JsonObject> tickets = new ArrayList<>();
    private final Map<String, String> payTokens = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, JsonObject> paymentKeys = new HashMap<>();
    private int sequence;

    private static final class User {
        int number;
        String name, email, mobile, pin, gender, image, promotionCode, promotedBy, giftCode;
        int promotionUses;
        final Map<String, int[]> coins = new LinkedHashMap<>(); // merchant id -> {earned, redeemed}
        final List<String> receipts = new ArrayList<>();
    }

    private static final class EarnCode {
        String code, merchantId, usedBy;
        int coins;
        boolean used;
    }

    private static final class Coupon {
        String code, merchantId, mobile;
        int points;
    }

    private static final class Upload {
        String id, name;
        byte[] bytes;
    }

    /** A reply: HTTP status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private interface Route {
        Reply handle(HttpExchange exchange, byte[] body) throws IOException;
    }

    // ------------------------------------------------------------------ start / stop / accessors

    /** Starts the server on loopback with the ports the app's code names (or the system properties). */
    public static StubServer start() throws IOException {
        int api = Integer.getInteger("stubserver.port", 5001);
        int otp = Integer.getInteger("stubserver.otpPort", 7000);
        int pay = Integer.getInteger("stubserver.paymentPort", 443);
        int img = Integer.getInteger("stubserver.imagePort", 5002);
        Path dir = findDir();
        StubServer server = new StubServer(dir, api, img);
        try {
            server.listen(dir, api, otp, pay, img);
        } catch (IOException | RuntimeException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    /** Stops every listener; the ports are free again when this returns. */
    public void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        pool.shutdownNow();
    }

    /** The last verification code issued for this phone number (any of "+20...", "0020..."), or null. */
    public synchronized String otpFor(String phone) {
        return otps.get(normPhone(phone));
    }

    /** The stored account of this mobile (name, email, gender, pin, imageUrl, promotionCode), or null. */
    public synchronized Map<String, String> profileOf(String mobile) {
        User u = users.get(normPhone(mobile));
        if (u == null) return null;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("gender", u.gender);
        m.put("pin", u.pin);
        m.put("imageUrl", photoUrl(u));
        m.put("promotionCode", u.promotionCode);
        return m;
    }

    /** Available coins (earned less redeemed) of this mobile's user at this merchant. */
    public synchronized int coins(String mobile, String merchantId) {
        User u = users.get(normPhone(mobile));
        if (u == null) return 0;
        int[] c = u.coins.get(merchantId);
        return c == null ? 0 : c[0] - c[1];
    }

    /** How many sessions (tokens) of this mobile's user are open. */
    public synchronized int sessions(String mobile) {
        User u = users.get(normPhone(mobile));
        int n = 0;
        for (User s : sessions.values()) if (s == u) n++;
        return n;
    }

    /** The coupon codes issued to this mobile's user, oldest first. */
    public synchronized List<String> couponsOf(String mobile) {
        String m = normPhone(mobile);
        List<String> out = new ArrayList<>();
        for (Coupon c : coupons) if (c.mobile.equals(m)) out.add(c.code);
        return out;
    }

    /** How many payment tokens the billing stand-in has issued. */
    public synchronized int paymentTokens() {
        return payTokens.size();
    }

    /** Every help-desk ticket filed so far, as stored (subject, description, email, departmentId, uploads, id, ticketNumber). */
    public synchronized List<Map<String, Object>> tickets() {
        return GSON.fromJson(GSON.toJson(tickets), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    /** Starts the server and blocks until the process ends. */
    public static void main(String[] args) throws Exception {
        StubServer server = start();
        server.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stub server on loopback: backend (https) " + server.apiPort + ", OTP (https) "
                + Integer.getInteger("stubserver.otpPort", 7000) + ", payment (https) "
                + Integer.getInteger("stubserver.paymentPort", 443) + ", pictures (http) " + server.imagePort);
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ setup

    private StubServer(Path dir, int apiPort, int imagePort) throws IOException {
        this.apiPort = apiPort;
        this.imagePort = imagePort;
        this.seed = JsonParser.parseString(Files.readString(dir.resolve("seed.json"))).getAsJsonObject();
        this.imageHost = seed.get("imageHost").getAsString();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet())
            images.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        for (JsonElement c : seed.getAsJsonArray("categories"))
            categoryNames.put(str(c.getAsJsonObject(), "id"), str(c.getAsJsonObject(), "name"));
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            merchants.put(str(m, "id"), m);
            for (JsonElement ce : m.getAsJsonArray("earnCodes")) {
                JsonObject c = ce.getAsJsonObject();
                EarnCode code = new EarnCode();
                code.code = str(c, "code");
                code.merchantId = str(m, "id");
                code.coins = c.get("coins").getAsInt();
                code.used = c.has("used") && c.get("used").getAsBoolean();
                earnCodes.put(code.code.toUpperCase(Locale.ROOT), code);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser(str(s, "name"), str(s, "email"), normPhone(str(s, "mobile")), str(s, "pin"), str(s, "gender"));
            if (s.has("promotionUses")) u.promotionUses = s.get("promotionUses").getAsInt();
            if (s.has("image")) u.image = str(s, "image");
            for (JsonElement ce : s.getAsJsonArray("coins")) {
                JsonObject c = ce.getAsJsonObject();
                u.coins.put(str(c, "merchantId"), new int[]{c.get("earned").getAsInt(), c.get("redeemed").getAsInt()});
            }
        }
        for (JsonElement e : seed.getAsJsonArray("departments"))
            departments.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"));
    }

    private void listen(Path dir, int api, int otp, int pay, int img) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        SSLContext tls = tls(dir);

        Map<String, Route> backend = new HashMap<>();
        backend.put("POST /api/registerCustomer", (x, b) -> register(body(b)));
        backend.put("POST /api/login", (x, b) -> login(body(b)));
        backend.put("POST /api/logout", (x, b) -> logout(body(b)));
        backend.put("POST /api/forgetpassword", (x, b) -> forgetPassword(body(b)));
        backend.put("POST /api/changepassword", (x, b) -> changePassword(body(b)));
        backend.put("POST /api/updateprofile", (x, b) -> updateProfile(body(b)));
        backend.put("POST /api/merchants", (x, b) -> merchantList(body(b)));
        backend.put("POST /api/availableCoins", (x, b) -> availableCoins(body(b)));
        backend.put("POST /api/getCoins", (x, b) -> drawerCoins(body(b)));
        backend.put("POST /api/wallet", (x, b) -> wallet(body(b)));
        backend.put("POST /api/GiftCouponCode", (x, b) -> gift(body(b)));
        backend.put("GET /api/search", (x, b) -> search(query(x).getOrDefault("keyword", "")));
        backend.put("POST /api/getMerchantVouchers", (x, b) -> merchantVouchers(body(b)));
        backend.put("POST /api/generatePromotionCode", (x, b) -> promotionCode(body(b)));
        backend.put("POST /api/earnPointsWithReceipt", (x, b) -> earn(body(b)));
        backend.put("POST /api/generateCoupon", (x, b) -> generateCoupon(body(b)));
        backend.put("GET /desk/departments", (x, b) -> deskDepartments());
        backend.put("POST /desk/uploads", (x, b) -> deskUpload(x.getRequestHeaders().getFirst("X-File-Name"), b));
        backend.put("POST /desk/tickets", (x, b) -> deskCreateTicket(b));
        backend.put("GET /desk/tickets", (x, b) -> json(200, tickets));
        backend.put("GET /db/notifications.json", (x, b) -> dbNotifications());
        add(https(tls), loopback, api, backend);

        Map<String, Route> otpRoutes = new HashMap<>();
        otpRoutes.put("POST /api/OTP", (x, b) -> otp(body(b)));
        add(https(tls), loopback, otp, otpRoutes);

        // Pictures stay on plain HTTP: the app loads a user's photo as "http://" + host:port/path.
        Map<String, Route> pictures = new HashMap<>();
        pictures.put("GET /images/", (x, b) -> image(x.getRequestURI().getPath().substring("/images/".length())));
        add(HttpServer.create(), loopback, img, pictures);

        Map<String, Route> payment = new HashMap<>();
        payment.put("POST /api/auth/tokens", (x, b) -> payAuth(body(b)));
        payment.put("POST /api/ecommerce/orders", (x, b) -> payOrder(body(b)));
        payment.put("POST /api/acceptance/payment_keys", (x, b) -> payKey(body(b)));
        add(https(tls), loopback, pay, payment);
    }

    /** An HTTPS listener on TLS 1.2: over TLS 1.3, the app's reused connections to the JDK server broke off. */
    private static HttpsServer https(SSLContext tls) throws IOException {
        HttpsServer https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                params.setProtocols(new String[]{"TLSv1.2"});
            }
        });
        return https;
    }

    private void add(HttpServer server, InetAddress address, int port, Map<String, Route> routes) throws IOException {
        try {
            server.bind(new InetSocketAddress(address, port), 0);
        } catch (IOException e) {
            throw new IOException("cannot listen on port " + port + " (" + e.getMessage() + ")", e);
        }
        server.createContext("/", exchange -> dispatch(exchange, routes));
        server.setExecutor(pool);
        server.start();
        servers.add(server);
    }

    private static SSLContext tls(Path dir) throws IOException {
        try {
            char[] password = System.getProperty("stubserver.tlsPassword", "changeit").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(dir.resolve("tls").resolve("server.p12"))) {
                store.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load stubs/server/tls/server.p12: " + e, e);
        }
    }

    /** The folder with seed.json and tls/: stubserver.dir, else stubs/server found upwards from the working directory or this class. */
    private static Path findDir() throws IOException {
        String property = System.getProperty("stubserver.dir");
        if (property != null) return Paths.get(property);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get(System.getProperty("user.dir")).toAbsolutePath());
        try {
            starts.add(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: the working directory alone is searched
        }
        for (Path start : starts) {
            for (Path p = start; p != null; p = p.getParent()) {
                if (Files.isRegularFile(p.resolve("seed.json")) && Files.isDirectory(p.resolve("tls"))) return p;
                Path candidate = p.resolve("stubs").resolve("server");
                if (Files.isRegularFile(candidate.resolve("seed.json"))) return candidate;
            }
        }
        throw new IOException("stubs/server/seed.json not found; set -Dstubserver.dir");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void dispatch(HttpExchange exchange, Map<String, Route> routes) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Route route = routes.get(method + " " + path);
            if (route == null && path.startsWith("/images/")) route = routes.get(method + " /images/");
            if (route == null) {
                boolean otherMethod = false;
                for (String key : routes.keySet()) otherMethod |= key.endsWith(" " + path);
                reply = error(path, otherMethod ? 405 : 404, otherMethod ? "Method not allowed" : "Not found: " + path);
            } else {
                try {
                    synchronized (this) {
                        reply = route.handle(exchange, body);
                    }
                } catch (BadRequest e) {
                    reply = error(path, 400, e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = error(path, 500, "Server error: " + e);
                }
            }
            if (verbose) System.out.println(method + " " + exchange.getRequestURI() + " -> " + reply.status);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /** An error in the style of the service the path belongs to. */
    private static Reply error(String path, int status, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (path.startsWith("/desk/") || path.startsWith("/db/") || path.startsWith("/images/")) {
            m.put("errorCode", status);
            m.put("errorMsg", text);
        } else if (path.startsWith("/api/auth/") || path.startsWith("/api/ecommerce/") || path.startsWith("/api/acceptance/")) {
            m.put("detail", text);
        } else {
            m.put("statusCode", status);
            m.put("message", text);
            m.put("messageAr", text);
        }
        return json(status, m);
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject body(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new BadRequest("A JSON object is expected");
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof BadRequest) throw e;
            throw new BadRequest("Malformed JSON: " + e.getMessage());
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> m = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A field as trimmed text; "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static String normPhone(String phone) {
        if (phone == null) return "";
        String p = phone.replaceAll("[\\s\\-()]", "");
        return p.startsWith("00") ? "+" + p.substring(2) : p;
    }

    // ------------------------------------------------------------------ backend answers

    private static Map<String, Object> answer(int code, String message, String messageAr) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", code);
        m.put("message", message);
        m.put("messageAr", messageAr);
        return m;
    }

    private static Reply fail(int code, String message, String messageAr) {
        return json(200, answer(code, message, messageAr));
    }

    private static Reply invalidToken() {
        return fail(401, INVALID_TOKEN, INVALID_TOKEN_AR);
    }

    private User auth(JsonObject body) {
        return sessions.get(str(body, "token"));
    }

    private User newUser(String name, String email, String mobile, String pin, String gender) {
        User u = new User();
        u.number = users.size() + 1;
        u.name = name;
        u.email = email;
        u.mobile = mobile;
        u.pin = pin;
        u.gender = gender;
        String letters = name.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
        u.promotionCode = (letters.isEmpty() ? "USER" : letters.substring(0, Math.min(4, letters.length()))) + (1000 + u.number);
        users.put(mobile, u);
        return u;
    }

    private String newSession(User u) {
        String token = hex(randomBytes(16));
        sessions.put(token, u);
        return token;
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    /** Decodes a base64 picture (line breaks allowed); null for none; throws BadImage when it is not base64. */
    private static byte[] decodeImage(String base64) {
        if (base64.isEmpty()) return null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            throw new BadImage();
        }
    }

    private static final class BadImage extends RuntimeException {
    }

    private static String extension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E') return "webp";
        return "jpg";
    }

    /** host:port/path of a stored picture (the app puts "http://" in front of a user's photo). */
    private String imagePath(String name) {
        return imageHost + ":" + imagePort + "/images/" + name;
    }

    private String imageUrl(String name) {
        return "http://" + imagePath(name);
    }

    private String photoUrl(User u) {
        return u.image == null ? "" : imagePath(u.image);
    }

    private String storeUserImage(User u, byte[] bytes, String kind) {
        String name = kind + "-" + u.number + "-" + (++sequence) + "." + extension(bytes);
        images.put(name, bytes);
        return name;
    }

    private Map<String, Object> account(Map<String, Object> m, User u, String token) {
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("mobile", u.mobile);
        m.put("Gender", u.gender);
        m.put("imageUrl", photoUrl(u));
        if (token != null) m.put("token", token);
        return m;
    }

    private Reply otp(JsonObject b) {
        String phone = normPhone(str(b, "phonenumber"));
        if (phone.isEmpty()) return fail(101, "The phone number is required", "رقم الهاتف مطلوب");
        String code = digits(4);
        otps.put(phone, code);
        Map<String, Object> m = answer(OK, "A verification code was sent to " + phone, "تم إرسال رمز التحقق إلى " + phone);
        m.put("OTP code", code);
        return json(200, m);
    }

    private Reply register(JsonObject b) {
        String mobile = normPhone(str(b, "mobile"));
        String pin = str(b, "pin"), name = str(b, "name"), email = str(b, "email");
        String promo = str(b, "promotionCode"), gender = str(b, "Gender");
        if (mobile.isEmpty() || pin.isEmpty() || name.isEmpty() || email.isEmpty())
            return fail(101, "Please fill in all the data", "يرجى إدخال جميع البيانات");
        if (!pin.matches("\\d{4}")) return fail(101, "The PIN must be 4 digits", "الرقم السري يجب أن يكون ٤ أرقام");
        if (users.containsKey(mobile))
            return fail(102, "This mobile number is already registered", "رقم الهاتف مسجل بالفعل");
        User promoter = null;
        if (!promo.isEmpty()) {
            for (User u : users.values()) if (u.promotionCode.equalsIgnoreCase(promo)) promoter = u;
            if (promoter == null) return fail(103, "Invalid promotion code", "كود الدعوة غير صحيح");
            if (promoter.promotionUses >= seed.get("promotionLimit").getAsInt())
                return fail(104, "This promotion code is no longer active", "كود الدعوة لم يعد متاحاً");
        }
        byte[] photo;
        try {
            photo = decodeImage(str(b, "Image"));
        } catch (BadImage e) {
            return fail(105, "The picture is not valid", "الصورة غير صالحة");
        }
        User u = newUser(name, email, mobile, pin, gender);
        if (photo != null) u.image = storeUserImage(u, photo, "user");
        if (promoter != null) {
            promoter.promotionUses++;
            u.promotedBy = promoter.mobile;
        }
        String token = newSession(u);
        return json(200, account(answer(OK, "Your account was created", "تم إنشاء الحساب بنجاح"), u, token));
    }

    private Reply login(JsonObject b) {
        User u = users.get(normPhone(str(b, "mobile")));
        if (u == null || !u.pin.equals(str(b, "pin")))
            return fail(101, "Wrong mobile number or PIN", "رقم الهاتف أو الرقم السري غير صحيح");
        String token = newSession(u);
        return json(200, account(answer(OK, "Logged in", "تم تسجيل الدخول بنجاح"), u, token));
    }

    private Reply logout(JsonObject b) {
        if (auth(b) == null) return invalidToken();
        sessions.remove(str(b, "token"));
        return fail(OK, "Logged out", "تم تسجيل الخروج بنجاح");
    }

    private Reply forgetPassword(JsonObject b) {
        User u = users.get(normPhone(str(b, "mobile")));
        if (u == null || !u.email.equalsIgnoreCase(str(b, "email")))
            return fail(101, "This mobile number and e-mail do not belong to one account",
                    "رقم الهاتف والبريد الإلكتروني غير مرتبطين بحساب واحد");
        String pin;
        do pin = digits(4); while (pin.equals(u.pin));
        u.pin = pin; // "sent by e-mail": profileOf(mobile).get("pin") shows it
        return fail(OK, "A new PIN was sent to " + u.email, "تم إرسال رقم سري جديد إلى " + u.email);
    }

    private Reply changePassword(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        if (!u.pin.equals(str(b, "oldpass"))) return fail(101, "The old PIN is wrong", "الرقم السري القديم غير صحيح");
        String pin = str(b, "newpass");
        if (!pin.matches("\\d{4}")) return fail(102, "The new PIN must be 4 digits", "الرقم السري الجديد يجب أن يكون ٤ أرقام");
        u.pin = pin;
        return fail(OK, "Your PIN was changed", "تم تغيير الرقم السري بنجاح");
    }

    private Reply updateProfile(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        String name = str(b, "name"), email = str(b, "email"), gender = str(b, "Gender");
        if (name.isEmpty() || email.isEmpty()) return fail(101, "Please fill in all the data", "يرجى إدخال جميع البيانات");
        byte[] photo;
        try {
            photo = decodeImage(str(b, "Image"));
        } catch (BadImage e) {
            return fail(105, "The picture is not valid", "الصورة غير صالحة");
        }
        u.name = name;
        u.email = email;
        if (!gender.isEmpty()) u.gender = gender;
        if (photo != null) u.image = storeUserImage(u, photo, "user");
        Map<String, Object> m = answer(OK, "Your profile was updated", "تم تحديث البيانات بنجاح");
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("Gender", u.gender);
        m.put("imageUrl", photoUrl(u));
        return json(200, m);
    }

    private int[] coinsAt(User u, String merchantId) {
        int[] c = u == null ? null : u.coins.get(merchantId);
        return c == null ? new int[]{0, 0} : c;
    }

    private String level(int earned) {
        String name = "";
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            if (earned >= l.get("minEarned").getAsInt()) name = str(l, "name");
        }
        return name;
    }

    /** One merchant as the app's MerchantItem reads it; the coins are this user's (0 without one). */
    private Map<String, Object> merchantItem(JsonObject m, User u) {
        int[] c = coinsAt(u, str(m, "id"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", str(m, "id"));
        item.put("name", str(m, "name"));
        item.put("address", str(m, "address"));
        item.put("addressAr", str(m, "addressAr"));
        item.put("availableCoins", c[0] - c[1]);
        item.put("earnedCoins", c[0]);
        item.put("location", m.get("locations"));
        item.put("tel", str(m, "tel"));
        item.put("customer level", level(c[0]));
        item.put("categoryId", str(m, "categoryId"));
        item.put("categoryName", categoryNames.get(str(m, "categoryId")));
        item.put("imageUrl", imageUrl(str(m, "image")));
        return item;
    }

    private Reply merchantList(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        List<Object> items = new ArrayList<>();
        for (JsonObject m : merchants.values()) items.add(merchantItem(m, u));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("merchant list", items);
        Map<String, Object> r = answer(OK, "Merchants", "التجار");
        r.put("data", data);
        return json(200, r);
    }

    private Reply availableCoins(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        List<Object> list = new ArrayList<>();
        for (String id : merchants.keySet()) {
            int[] c = coinsAt(u, id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("availableCoins", c[0] - c[1]);
            m.put("earnedCoins", c[0]);
            m.put("redemedCoins", c[1]);
            list.add(m);
        }
        Map<String, Object> r = answer(OK, "Available coins", "النقاط المتاحة");
        r.put("merchant list", list);
        return json(200, r);
    }

    private Map<String, Object> totals(User u, String message, String messageAr) {
        int earned = 0, spent = 0;
        for (int[] c : u.coins.values()) {
            earned += c[0];
            spent += c[1];
        }
        Map<String, Object> r = answer(OK, message, messageAr);
        r.put("coinsEarned", earned);
        r.put("coinsSpent", spent);
        r.put("availableCoins", earned - spent);
        return r;
    }

    private Reply drawerCoins(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        return json(200, totals(u, "Coins", "النقاط"));
    }

    private Reply wallet(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        Map<String, Object> r = totals(u, "Wallet", "المحفظة");
        List<Map.Entry<String, int[]>> earnedAt = new ArrayList<>();
        for (Map.Entry<String, int[]> e : u.coins.entrySet())
            if (e.getValue()[0] > 0 && merchants.containsKey(e.getKey())) earnedAt.add(e);
        earnedAt.sort((x, y) -> Integer.compare(y.getValue()[0], x.getValue()[0]));
        List<Object> places = new ArrayList<>();
        for (Map.Entry<String, int[]> e : earnedAt.subList(0, Math.min(5, earnedAt.size()))) {
            JsonObject m = merchants.get(e.getKey());
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("icon", imageUrl(str(m, "image")));
            p.put("name", str(m, "name"));
            p.put("earnedCoins", e.getValue()[0]);
            places.add(p);
        }
        r.put("topPlaces", places);
        return json(200, r);
    }

    private Reply gift(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        JsonObject g = seed.getAsJsonObject("gift");
        if (u.giftCode == null)
            u.giftCode = str(g, "codePrefix") + "-" + str(g, "merchantId") + "-" + String.format(Locale.ROOT, "%04d", u.number);
        String merchant = str(merchants.get(str(g, "merchantId")), "name");
        Map<String, Object> r = answer(OK, "A gift from " + merchant + ": " + u.giftCode, "هدية من " + merchant + ": " + u.giftCode);
        r.put("GiftCouponCode", u.giftCode);
        r.put("image", imageUrl(str(g, "image")));
        return json(200, r);
    }

    /** The categories (CategoryItem: categoryName, categoryId, "merchant list") whose merchants' names contain the keyword. */
    private Reply search(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (JsonObject m : merchants.values()) {
            if (!str(m, "name").toLowerCase(Locale.ROOT).contains(k)) continue;
            byCategory.computeIfAbsent(str(m, "categoryId"), id -> new ArrayList<>()).add(merchantItem(m, null));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byCategory.entrySet()) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("categoryName", categoryNames.get(e.getKey()));
            c.put("categoryId", e.getKey());
            c.put("merchant list", e.getValue());
            out.add(c);
        }
        return json(200, out);
    }

    private Reply merchantVouchers(JsonObject b) {
        JsonObject m = merchants.get(str(b, "merchantId"));
        if (m == null) return fail(101, "Merchant not found", "التاجر غير موجود");
        Map<String, Object> r = answer(OK, "Merchant vouchers", "قسائم التاجر");
        r.put("Merchant Vouchers", m.get("vouchers"));
        return json(200, r);
    }

    private Reply promotionCode(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        boolean active = u.promotionUses < seed.get("promotionLimit").getAsInt();
        Map<String, Object> r = answer(OK, active ? "Your promotion code" : "Your promotion code was used up",
                active ? "كود الدعوة الخاص بك" : "تم استهلاك كود الدعوة الخاص بك");
        r.put("PromotionCode", u.promotionCode);
        r.put("Active", active);
        return json(200, r);
    }

    private Reply earn(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        String merchantId = str(b, "MerchantID");
        JsonObject m = merchants.get(merchantId);
        if (m == null) return fail(101, "Merchant not found", "التاجر غير موجود");
        String code = str(b, "couponCode");
        int coins;
        if (!code.isEmpty()) {
            EarnCode c = earnCodes.get(code.toUpperCase(Locale.ROOT));
            if (c == null || !c.merchantId.equals(merchantId))
                return fail(102, "This code is not valid", "هذا الكود غير صحيح");
            if (c.used) return fail(103, "This code was already used", "تم استخدام هذا الكود من قبل");
            c.used = true;
            c.usedBy = u.mobile;
            coins = c.coins;
        } else {
            byte[] receipt;
            try {
                receipt = decodeImage(str(b, "receipt"));
            } catch (BadImage e) {
                receipt = null;
            }
            if (receipt == null) {
                return str(b, "receipt").isEmpty()
                        ? fail(104, "Enter a code or scan a receipt", "يرجى إدخال كود أو تصوير الإيصال")
                        : fail(105, "The receipt picture is not valid", "صورة الإيصال غير صالحة");
            }
            u.receipts.add(storeUserImage(u, receipt, "receipt"));
            coins = m.get("receiptCoins").getAsInt();
        }
        u.coins.computeIfAbsent(merchantId, id -> new int[]{0, 0})[0] += coins;
        return fail(OK, "You earned " + coins + " coins at " + str(m, "name"),
                "لقد ربحت " + coins + " نقطة من " + str(m, "name"));
    }

    private Reply generateCoupon(JsonObject b) {
        User u = auth(b);
        if (u == null) return invalidToken();
        String merchantId = str(b, "merchantid");
        JsonObject m = merchants.get(merchantId);
        if (m == null) return fail(101, "Merchant not found", "التاجر غير موجود");
        int points;
        try {
            points = Integer.parseInt(str(b, "points"));
        } catch (NumberFormatException e) {
            points = 0;
        }
        if (points <= 0) return fail(102, "Enter a valid number of coins", "يرجى إدخال عدد صحيح من النقاط");
        int[] c = coinsAt(u, merchantId);
        if (points > c[0] - c[1]) return fail(103, "You do not have enough coins", "ليس لديك نقاط كافية");
        u.coins.computeIfAbsent(merchantId, id -> c)[1] += points;
        Coupon coupon = new Coupon();
        coupon.merchantId = merchantId;
        coupon.mobile = u.mobile;
        coupon.points = points;
        coupon.code = "C" + merchantId + "-" + points + "-" + hex(sha256(u.mobile + "|" + merchantId + "|" + points + "|" + (++sequence))).substring(0, 6).toUpperCase(Locale.ROOT);
        coupons.add(coupon);
        Map<String, Object> r = answer(OK, coupon.code, coupon.code);
        r.put("code", coupon.code);
        return json(200, r);
    }

    private Reply image(String name) {
        byte[] bytes = images.get(name);
        if (bytes == null) return error("/images/", 404, "No such picture: " + name);
        String ext = extension(bytes);
        return new Reply(200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), bytes);
    }

    // ------------------------------------------------------------------ help desk and realtime database

    private Reply deskDepartments() {
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, String> d : departments.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.getKey());
            m.put("name", d.getValue());
            data.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("data", data);
        return json(200, r);
    }

    private Reply deskUpload(String fileName, byte[] bytes) {
        if (bytes.length == 0) return error("/desk/", 400, "The upload is empty");
        Upload up = new Upload();
        up.id = String.valueOf(7000000 + uploads.size() + 1);
        up.name = fileName == null || fileName.isBlank() ? "attachment-" + up.id : fileName;
        up.bytes = bytes;
        uploads.put(up.id, up);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", up.id);
        r.put("name", up.name);
        r.put("size", bytes.length);
        return json(200, r);
    }

    private Reply deskCreateTicket(byte[] bytes) {
        JsonObject t;
        try {
            t = body(bytes);
        } catch (BadRequest e) {
            return error("/desk/", 400, e.getMessage());
        }
        for (String key : new String[]{"subject", "email", "departmentId"})
            if (str(t, key).isEmpty()) return error("/desk/", 400, "The ticket has no " + key);
        if (!departments.containsKey(str(t, "departmentId")))
            return error("/desk/", 400, "Unknown department " + str(t, "departmentId"));
        JsonElement ups = t.get("uploads");
        if (ups != null && !ups.isJsonNull()) {
            if (!ups.isJsonArray()) return error("/desk/", 400, "uploads must be an array of upload ids");
            for (JsonElement id : ups.getAsJsonArray())
                if (!id.isJsonPrimitive() || !uploads.containsKey(id.getAsString()))
                    return error("/desk/", 400, "Unknown upload " + (id.isJsonPrimitive() ? id.getAsString() : id.toString()));
        }
        JsonObject stored = t.deepCopy();
        stored.addProperty("id", String.valueOf(8000000 + tickets.size() + 1));
        stored.addProperty("ticketNumber", String.valueOf(101 + tickets.size()));
        tickets.add(stored);
        return json(200, stored);
    }

    private Reply dbNotifications() {
        JsonObject node = new JsonObject();
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject child = new JsonObject();
            child.addProperty("title", str(s, "title"));
            child.addProperty("body", str(s, "body"));
            child.addProperty("image", imageUrl(str(s, "image")));
            node.add("n" + (++n), child);
        }
        return json(200, node);
    }

    // ------------------------------------------------------------------ payment (billing stand-in)

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte x : bytes) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static Reply payError(int status, String detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("detail", detail);
        return json(status, m);
    }

    private Reply payAuth(JsonObject b) {
        String apiKey = str(b, "api_key");
        // Any non-empty api_key is accepted here, whereas the Paymob API answers 403 for a key it
        // does not know. The key's SHA-256 hash fixes the account, so one key always gives the
        // same profile id.
        if (apiKey.isEmpty()) return payError(403, "Incorrect credentials");
        String account = hex(sha256(apiKey)).substring(0, 8);
        int profileId = Integer.parseInt(account.substring(0, 6), 16);
        String token = "pay_" + account + "_" + hex(sha256(apiKey + "|" + (++sequence))).substring(0, 24);
        // Tokens stay valid as long as the server runs, unlike Paymob auth tokens, which expire
        // after about an hour.
        payTokens.put(token, account);
        String now = Instant.now().toString();
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", profileId);
        user.put("username", "merchant_" + account);
        user.put("first_name", "Merchant");
        user.put("last_name", account);
        user.put("date_joined", now);
        user.put("email", "merchant_" + account + "@mail.example");
        user.put("is_active", true);
        user.put("is_staff", false);
        user.put("is_superuser", false);
        user.put("groups", new ArrayList<>());
        user.put("user_permissions", new ArrayList<>());
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", profileId);
        profile.put("user", user);
        profile.put("created_at", now);
        profile.put("active", true);
        profile.put("profile_type", "Merchant");
        profile.put("company_name", "Merchant " + account);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", token);
        r.put("profile", profile);
        return json(201, r);
    }

    private Reply payOrder(JsonObject b) {
        String account = payTokens.get(str(b, "auth_token"));
        if (account == null) return payError(401, "Invalid authentication token");
        int cents;
        try {
            cents = Integer.parseInt(str(b, "amount_cents"));
        } catch (NumberFormatException e) {
            return payError(400, "amount_cents: a valid integer is required");
        }
        if (cents <= 0) return payError(400, "amount_cents: must be positive");
        int id = 4000000 + orders.size() + 1;
        String now = Instant.now().toString();
        Map<String, Object> merchant = new LinkedHashMap<>();
        merchant.put("id", Integer.parseInt(account.substring(0, 6), 16));
        merchant.put("created_at", now);
        merchant.put("company_name", "Merchant " + account);
        merchant.put("company_emails", List.of("merchant_" + account + "@mail.example"));
        merchant.put("phones", new ArrayList<>());
        merchant.put("state", "");
        merchant.put("country", "EGY");
        merchant.put("city", "");
        merchant.put("postal_code", "");
        merchant.put("street", "");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("created_at", now);
        order.addProperty("delivery_needed", Boolean.parseBoolean(str(b, "delivery_needed")));
        order.add("merchant", GSON.toJsonTree(merchant));
        order.addProperty("amount_cents", cents);
        order.addProperty("currency", str(b, "currency").isEmpty() ? "EGP" : str(b, "currency"));
        order.addProperty("is_payment_locked", false);
        order.addProperty("is_return", false);
        order.addProperty("is_cancel", false);
        order.addProperty("is_returned", false);
        order.addProperty("is_canceled", false);
        order.addProperty("paid_amount_cents", 0);
        order.addProperty("notify_user_with_email", false);
        order.add("items", b.has("items") && b.get("items").isJsonArray() ? b.get("items") : new JsonArray());
        order.addProperty("payment_method", "tbc");
        order.addProperty("api_source", "OTHER");
        order.add("delivery_status", new JsonArray());
        order.addProperty("commission_fees", 0);
        order.addProperty("delivery_fees_cents", 0);
        order.addProperty("delivery_vat_cents", 0);
        String orderToken = hex(sha256(account + "|" + id)).substring(0, 20);
        order.addProperty("token", orderToken);
        order.addProperty("url", "https://accept.paymobsolutions.com/standalone/?ref=" + orderToken);
        order.addProperty("order_url", "https://accept.paymobsolutions.com/standalone/?ref=" + orderToken);
        orders.put(String.valueOf(id), order);
        return json(201, order);
    }

    private Reply payKey(JsonObject b) {
        if (!payTokens.containsKey(str(b, "auth_token"))) return payError(401, "Invalid authentication token");
        JsonObject order = orders.get(str(b, "order_id"));
        if (order == null) return payError(404, "Order " + str(b, "order_id") + " not found");
        // Only auth_token, order_id, integration_id and amount_cents are checked here. The
        // billing_data that the Paymob API requires for a payment key is ignored.
        if (str(b, "integration_id").isEmpty()) return payError(400, "integration_id is required");
        int cents;
        try {
            cents = Integer.parseInt(str(b, "amount_cents"));
        } catch (NumberFormatException e) {
            return payError(400, "amount_cents: a valid integer is required");
        }
        String currency = str(b, "currency").isEmpty() ? order.get("currency").getAsString() : str(b, "currency");
        String source = order.get("id").getAsString() + "|" + cents + "|" + currency + "|" + str(b, "integration_id") + "|" + (++sequence);
        // The key is "pk_" plus a hex digest, not the signed token that Paymob issues.
        String key = "pk_" + hex(sha256(source));
        JsonObject record = new JsonObject();
        record.addProperty("order_id", order.get("id").getAsInt());
        record.addProperty("amount_cents", cents);
        record.addProperty("currency", currency);
        record.addProperty("integration_id", str(b, "integration_id"));
        paymentKeys.put(key, record);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", key);
        return json(201, r);
    }
}
