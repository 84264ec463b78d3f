/*
 * Stand-in for the app's backend (test-side stub, not part of the app): the generic record store.
 *
 * Data file format (JSON object), loaded by StandInServer.start:
 * - "config": an object of singletons (visitors, version, registerConfig, advert, agreements, ...).
 * - every other key: a table, an array of records in the shape of the bean the app reads back.
 *   A record with an "owner" field belongs to the account whose user.userCode it names; records
 *   without one are shared (catalogue, dictionaries).
 * - "accounts": {phone, password, payPassword, user: UserInfoBean, store: StoreInfoBean, ...}.
 *   Passwords are given in plain text and kept only as digests: the lower-case hex SHA-256 of
 *   "login:" + password (resp. "pay:" + password), as the app's EncryptionUtil sends them.
 *   A "passwordDigest"/"payPasswordDigest" field is taken as it is instead.
 * - The text "{base}" anywhere in the file becomes the server's URL (e.g. http://127.0.0.1:PORT),
 *   "{partner}" that of the partner's pages (http://localhost:PORT).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Records {
    final JsonObject config;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long seq = 100000;

    Records(String json) {
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        config = root.has("config") ? root.getAsJsonObject("config") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    rows.add(r.getAsJsonObject());
                }
            }
        }
        for (JsonObject a : table("accounts")) {
            if (!a.has("passwordDigest")) {
                a.addProperty("passwordDigest", digest("login:", s(a, "password")));
            }
            if (!a.has("payPasswordDigest") && s(a, "payPassword") != null) {
                a.addProperty("payPasswordDigest", digest("pay:", s(a, "payPassword")));
            }
            a.remove("password");
            a.remove("payPassword");
        }
    }

    List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** Records of a table that are shared or belong to owner, and pass the test. */
    List<JsonObject> rows(String name, String owner, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(name)) {
            String o = s(r, "owner");
            if ((o == null || o.equals(owner)) && (test == null || test.test(r))) {
                out.add(r);
            }
        }
        return out;
    }

    JsonObject first(String name, String owner, String key, Object value) {
        for (JsonObject r : rows(name, owner, null)) {
            if (same(r.get(key), value)) {
                return r;
            }
        }
        return null;
    }

    JsonObject add(String name, String owner, JsonObject rec) {
        if (owner != null) {
            rec.addProperty("owner", owner);
        }
        table(name).add(rec);
        return rec;
    }

    /** A new unique code: prefix, date and a running number. */
    String newCode(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq);
    }

    int newId() {
        return (int) ++seq;
    }

    // ---- small JSON helpers shared by the handlers ----

    static boolean same(JsonElement e, Object value) {
        if (e == null || e.isJsonNull() || value == null) {
            return false;
        }
        if (value instanceof Number && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            return e.getAsDouble() == ((Number) value).doubleValue();
        }
        return e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static boolean b(JsonObject o, String key) {
        return Boolean.parseBoolean(s(o, key));
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < keysAndValues.length; k += 2) {
            o.add((String) keysAndValues[k], json(keysAndValues[k + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) {
                a.add(json(x));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Copies the given keys of from into to, where from has them (null clears nothing). */
    static void patch(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) {
            if (from.has(k) && !from.get(k).isJsonNull()) {
                to.add(k, from.get(k));
            }
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String digest(String prefix, String password) {
        return hex("SHA-256", prefix + password);
    }

    /** The lower-case hex digest of the text's UTF-8 bytes. */
    static String hex(String algorithm, String text) {
        try {
            byte[] h = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : h) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
