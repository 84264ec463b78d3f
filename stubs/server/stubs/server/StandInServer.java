/*
 * Stand-in for the app's backend (test-side stub, not part of the app): a small loopback HTTP
 * server on the JDK's com.sun.net.httpserver that answers the app's calls from records loaded
 * from a JSON data file (format: see Records).
 *
 * URLs: BASE/api/<ApiUrls constant in lower case> (POST, JSON or form body, ?token=), the config
 * call GET BASE/api/home/index?visitor=zlt, the upload BASE/api/uploadfileurl (multipart), the
 * outside OCR service's paths /rest/160601/ocr/*, and small files it serves itself under
 * BASE/static/ (pages, images, downloads) and BASE/files/ (uploads). The partner's pages have a
 * host of their own: "{partner}" in the data file is http://localhost:PORT, "{base}" the server's URL.
 * Envelopes: HTTP 200 always; {code, success, msg, data} for the auth, store and direct families,
 * {retCode, RetCode, message, Message, data} for the signed family, flat {code, msg, imgUrl, imgName}
 * for the upload. Code 1 = missing or unknown token, 2 = unknown refresh token, 3 = any other failure.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
    private enum Family { AUTH, OPEN, STORE, SIGNED }

    private static final class Route {
        final Family family;
        final Call.Handler handler;

        Route(Family family, Call.Handler handler) {
            this.family = family;
            this.handler = handler;
        }
    }

    /** A login: its access token and refresh token, both for one account (userCode). */
    private static final class Session {
        final String userCode;
        final String token = randomHex(16);
        final String refreshToken = randomHex(16);

        Session(String userCode) {
            this.userCode = userCode;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final String url;
    private final String partnerUrl;
    private final String data;
    Records db;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Session> byToken = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptchaAnswer;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String[]> tempTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Partner tickets issued at login: ticket → userCode. */
    final Map<String, String> tickets = new HashMap<>();
    private byte[] png;
    private final java.util.Set<String> down = new java.util.HashSet<>();
    private final Map<String, Integer> answersLeft = new HashMap<>();

    private StandInServer(File dataFile, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        partnerUrl = "http://localhost:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        data = text.replace("{base}", url).replace("{partner}", partnerUrl);
        db = new Records(data);
        AccountApi.register(this);
        ShopApi.register(this);
        TradeApi.register(this);
        MoneyApi.register(this);
        http.createContext("/", ex -> {
            try {
                synchronized (StandInServer.this) {
                    serve(ex);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                sendJson(ex, envelope(3, "stand-in server error: " + t, null).toString());
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    /** Starts a server on a free loopback port with the records of dataFile. */
    public static StandInServer start(File dataFile) {
        return start(dataFile, 0);
    }

    public static StandInServer start(File dataFile, int port) {
        try {
            return new StandInServer(dataFile, port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    /** The base URL, e.g. http://127.0.0.1:PORT (the app's zlt.server and zlt.ocr). */
    public String url() {
        return url;
    }

    /** The base URL of the partner's pages, on a host of their own: http://localhost:PORT. */
    public String partnerUrl() {
        return partnerUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Usage: StandInServer DATA_FILE [PORT]; prints the base URL and serves until killed. */
    public static void main(String[] args) {
        StandInServer s = start(new File(args.length > 0 ? args[0] : "stubs/server/sample-data.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s.url());
    }

    // ---- what a test may read or set ----

    /** Loads the data file's records again and forgets every login and code: a fresh start for the next test. */
    public synchronized void reset() {
        db = new Records(data);
        byToken.clear();
        byRefresh.clear();
        captchas.clear();
        smsCodes.clear();
        lastSms.clear();
        tempTokens.clear();
        files.clear();
        tickets.clear();
        down.clear();
        answersLeft.clear();
    }

    /** Makes the server answer this path (e.g. "/api/home/index") with HTTP 503 until the next reset. */
    public synchronized void failPath(String path) {
        down.add(path);
    }

    /** Makes a path that failPath took down answer again. */
    public synchronized void healPath(String path) {
        down.remove(path);
        answersLeft.remove(path);
    }

    /** Lets a path answer this many more times, then fails it as failPath does. */
    public synchronized void failPathAfter(String path, int answers) {
        answersLeft.put(path, answers);
    }

    private synchronized boolean isDown(String path) {
        Integer left = answersLeft.get(path);
        if (left != null) {
            answersLeft.put(path, left - 1);
        }
        return down.contains(path) || left != null && left <= 0;
    }

    /** The last SMS code made for phone (any scene), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The answer of the last picture captcha made. */
    public synchronized String lastCaptchaAnswer() {
        return lastCaptchaAnswer;
    }

    /** Adds amount to the cash account (ATC0000002) of the account with this phone. */
    public synchronized void giveBalance(String phone, double amount) {
        JsonObject cash = cashAccount(accountBy("phone", phone));
        cash.addProperty("accountMoney", Records.d(cash, "accountMoney") + amount);
    }

    /** Makes every access token of the account with this phone unknown; its refresh tokens stay. */
    public synchronized void expireTokens(String phone) {
        String code = Records.s(accountBy("phone", phone).getAsJsonObject("user"), "userCode");
        byToken.values().removeIf(s -> s.userCode.equals(code));
    }

    /** Sets key of the account's "user" or "store" record (e.g. "store", "isLock", true): its state for the next calls. */
    public synchronized void setAccount(String phone, String part, String key, Object value) {
        accountBy("phone", phone).getAsJsonObject(part).add(key, new com.google.gson.Gson().toJsonTree(value));
    }

    /** Adds a record (JSON object text) to a table until the next reset, e.g. an overdue order. */
    public synchronized void addRecord(String table, String json) {
        db.table(table).add(new JsonParser().parse(json.replace("{base}", url)).getAsJsonObject());
    }

    /** Drops the records of a table whose key has this value (e.g. an account's bank cards), until the next reset. */
    public synchronized void removeRecords(String table, String key, String value) {
        db.table(table).removeIf(r -> value.equals(Records.s(r, key)));
    }

    /** The live record of the account with this phone, for what the back office changes (review, signing, locking). */
    public synchronized JsonObject account(String phone) {
        return accountBy("phone", phone);
    }

    /** A copy of the records of a table, as they stand now (what the app posted included). */
    public synchronized List<JsonObject> records(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.table(table)) {
            out.add(r.deepCopy());
        }
        return out;
    }

    /** Adds a record to a table, in the data file's shape ("owner" = a userCode), until the next reset. */
    public synchronized void add(String table, String json) {
        db.table(table).add(new JsonParser().parse(json.replace("{base}", url)).getAsJsonObject());
    }

    // ---- registration, used by the *Api classes ----

    /** An auth-family endpoint that needs a known token (code 1 otherwise). */
    void auth(String constant, Call.Handler h) {
        routes.put("/api/" + constant.toLowerCase(), new Route(Family.AUTH, h));
    }

    /** An endpoint with the NBaseData envelope that needs no token (a known one sets the account). */
    void open(String constant, Call.Handler h) {
        routes.put("/api/" + constant.toLowerCase(), new Route(Family.OPEN, h));
    }

    /** A store-family endpoint: no token; the handler finds the account from the body's store code. */
    void store(String constant, Call.Handler h) {
        routes.put("/api/" + constant.toLowerCase(), new Route(Family.STORE, h));
    }

    /** A signed-family endpoint: the body's "data" is the request, "user" the web-store code. */
    void signed(String constant, Call.Handler h) {
        routes.put("/api/" + constant.toLowerCase(), new Route(Family.SIGNED, h));
    }

    // ---- accounts, sessions and codes ----

    JsonObject accountBy(String key, String value) {
        for (JsonObject a : db.table("accounts")) {
            JsonObject where = "phone".equals(key) ? a : a.getAsJsonObject("userCode".equals(key) ? "user" : "store");
            if (value != null && value.equals(Records.s(where, key))) {
                return a;
            }
        }
        return null;
    }

    JsonObject cashAccount(JsonObject account) {
        String owner = Records.s(account.getAsJsonObject("user"), "userCode");
        JsonObject cash = db.first("funds", owner, "accountTypeCode", "ATC0000002");
        if (cash == null) {
            cash = db.add("funds", owner, Records.obj("accountCode", db.newCode("AC"),
                    "accountTypeCode", "ATC0000002", "accountTypeName", "现金账户", "accountMoney", 0));
        }
        return cash;
    }

    /** A new login for the account: NTokenBean {token, refreshToken, expireDate}. */
    JsonObject newSession(JsonObject account) {
        Session s = new Session(Records.s(account.getAsJsonObject("user"), "userCode"));
        byToken.put(s.token, s);
        byRefresh.put(s.refreshToken, s);
        String expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L));
        return Records.obj("token", s.token, "refreshToken", s.refreshToken, "expireDate", expire);
    }

    /** Rotates a login: the old tokens stop working. Code 2 for an unknown refresh token. */
    JsonObject refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) {
            throw new Call.Fail(2, "登录已过期，请重新登录");
        }
        byToken.remove(old.token);
        return newSession(accountBy("userCode", old.userCode));
    }

    JsonObject accountByToken(String token) {
        Session s = token == null ? null : byToken.get(token);
        return s == null ? null : accountBy("userCode", s.userCode);
    }

    /** Ends the login of this access token (logout notice). */
    void endSession(String token) {
        Session s = token == null ? null : byToken.remove(token);
        if (s != null) {
            byRefresh.remove(s.refreshToken);
        }
    }

    /** A picture captcha: PictureCaptchaBean {code, img (base64 PNG)}. */
    JsonObject newCaptcha() {
        String answer = String.valueOf(1000 + RANDOM.nextInt(9000));
        String id = randomHex(8);
        captchas.put(id, answer);
        lastCaptchaAnswer = answer;
        return Records.obj("code", id, "img", Base64.getEncoder().encodeToString(image(answer)));
    }

    /** Checks and uses up a captcha answer. */
    void checkCaptcha(String id, String answer) {
        String want = id == null ? null : captchas.remove(id);
        Call.check(want != null && want.equalsIgnoreCase(answer), "图片验证码错误");
    }

    void sendSms(String phone, int scene) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        smsCodes.put(phone + "|" + scene, code);
        lastSms.put(phone, code);
    }

    /** Checks and uses up the SMS code of (phone, scene). */
    void checkSms(String phone, int scene, String code) {
        String want = smsCodes.get(phone + "|" + scene);
        Call.check(want != null && want.equals(code), "短信验证码错误");
        smsCodes.remove(phone + "|" + scene);
    }

    /** A temp token bound to (phone, scene), good for 30 minutes: TempTokenBean {tokenCode, expireTime}. */
    JsonObject newTempToken(String phone, int scene) {
        String t = randomHex(12);
        tempTokens.put(t, new String[]{phone, String.valueOf(scene)});
        String expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30 * 60 * 1000L));
        return Records.obj("tokenCode", t, "expireTime", expire);
    }

    /** The phone a temp token was made for; scene -1 takes any scene. */
    String tempTokenPhone(String token, int scene, boolean useUp) {
        String[] t = token == null ? null : tempTokens.get(token);
        Call.check(t != null && (scene < 0 || t[1].equals(String.valueOf(scene))), "验证已失效，请重新验证");
        if (useUp) {
            tempTokens.remove(token);
        }
        return t[0];
    }

    /** A full URL for a path the server serves (an upload's imgName) or a URL as given. */
    String full(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : url + "/" + path;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] in = readAll(ex.getRequestBody());
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (isDown(path)) {
            send(ex, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8), 503);
        } else if (path.startsWith("/static/")) {
            serveStatic(ex, path);
        } else if (path.startsWith("/files/")) {
            byte[] f = files.get(path.substring(1));
            send(ex, path.endsWith(".png") ? "image/png" : "image/jpeg", f != null ? f : image(""));
        } else if (path.startsWith("/rest/160601/ocr/")) {
            // The outside OCR service, in its own shape: nothing was recognised.
            sendJson(ex, "{\"outputs\":[{\"outputID\":\"ocr\",\"outputValue\":{\"dataType\":50,"
                    + "\"dataValue\":\"{\\\"success\\\":false}\"}}]}");
        } else if (path.equals("/api/home/index")) {
            JsonElement v = db.config.getAsJsonObject("visitors").get(String.valueOf(query.get("visitor")));
            sendJson(ex, (v != null ? envelope(0, "", v) : envelope(3, "未知的访问方", null)).toString());
        } else if (path.equals("/api/uploadfileurl")) {
            sendJson(ex, upload(ex, in).toString());
        } else {
            Route r = routes.get(path);
            if (r == null) {
                System.err.println("stand-in server: no handler for " + path);
                sendJson(ex, envelope(3, "stand-in server: no handler for " + path, null).toString());
                return;
            }
            JsonObject body = body(ex, in);
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (!body.has(q.getKey()) && !"token".equals(q.getKey())) {
                    body.addProperty(q.getKey(), q.getValue());
                }
            }
            sendJson(ex, answer(r, body, query.get("token")).toString());
        }
    }

    private JsonObject answer(Route r, JsonObject body, String token) {
        if (r.family == Family.SIGNED) {
            JsonElement data = body.get("data");
            Call c = new Call(this, data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject(), token);
            c.account = accountBy("storeWebStoreCode", Records.s(body, "user"));
            try {
                // The signature: upper-case MD5 of the MD5 of "otc_<timestamp>_token_shop_<user>".
                String sign = Records.hex("MD5", Records.hex("MD5", "otc_" + Records.s(body, "timestamp")
                        + "_token_shop_" + Records.s(body, "user"))).toUpperCase();
                Call.check(sign.equals(Records.s(body, "token")), "签名错误");
                Call.check(c.account != null, "店铺不存在");
                Object out = r.handler.handle(c);
                return Records.obj("retCode", 0, "RetCode", 0, "message", c.msg, "Message", c.msg, "data", out);
            } catch (Call.Fail f) {
                return Records.obj("retCode", f.code, "RetCode", f.code, "message", f.getMessage(),
                        "Message", f.getMessage(), "data", null);
            }
        }
        Call c = new Call(this, body, token);
        if (r.family != Family.STORE) {
            c.account = accountByToken(token);
            if (r.family == Family.AUTH && c.account == null) {
                return envelope(1, "登录已失效", null);
            }
        }
        try {
            Object out = r.handler.handle(c);
            return envelope(0, c.msg, out);
        } catch (Call.Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    static JsonObject envelope(int code, String msg, Object data) {
        return Records.obj("code", code, "success", code == 0, "msg", msg, "data", data);
    }

    /** The request keys: a JSON object body, or form fields; empty when there is no body. */
    private static JsonObject body(HttpExchange ex, byte[] in) {
        String text = new String(in, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (text.startsWith("{")) {
            return new JsonParser().parse(text).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        if (type.contains("x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : form(text).entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /** Keeps the one file part of a multipart post: FileUploadBean {code, msg, imgUrl, imgName}. */
    private JsonObject upload(HttpExchange ex, byte[] in) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        String all = new String(in, StandardCharsets.ISO_8859_1);
        int name = all.indexOf("filename=\"");
        if (b < 0 || name < 0) {
            return Records.obj("code", 3, "msg", "没有上传文件", "imgUrl", null, "imgName", null);
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String fileName = all.substring(name + 10, all.indexOf('"', name + 10)).replaceAll("[^A-Za-z0-9._-]", "_");
        int start = all.indexOf("\r\n\r\n", name) + 4;
        int end = all.indexOf("\r\n" + boundary, start);
        String key = "files/" + db.newId() + "-" + fileName;
        files.put(key, all.substring(start, end < 0 ? all.length() : end).getBytes(StandardCharsets.ISO_8859_1));
        return Records.obj("code", 0, "msg", "", "imgUrl", full(key), "imgName", key);
    }

    /** Small things the server serves for the URLs it hands out: a page, a picture, a file. */
    private void serveStatic(HttpExchange ex, String path) throws IOException {
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".gif")) {
            send(ex, "image/png", image(""));
        } else if (path.endsWith(".apk") || path.endsWith(".pdf")) {
            send(ex, path.endsWith(".pdf") ? "application/pdf" : "application/vnd.android.package-archive",
                    ("stand-in file " + path + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, "text/html; charset=utf-8", ("<html><head><title>Stand-in page</title></head><body><p>"
                    + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A small solid PNG, with text drawn on it when given (the captcha). */
    private byte[] image(String text) {
        if (text.isEmpty() && png != null) {
            return png;
        }
        BufferedImage img = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F, 0x7F, 0xBF));
        g.fillRect(0, 0, 96, 40);
        try {
            g.setColor(Color.WHITE);
            g.drawString(text, 24, 26);
        } catch (Throwable ignored) {
            // no fonts on this machine: a plain picture
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (text.isEmpty()) {
            png = out.toByteArray();
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        send(ex, type, bytes, 200);
    }

    private static void send(HttpExchange ex, String type, byte[] bytes, int status) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException ignored) {
                // UTF-8 is always there
            }
        }
        return m;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
