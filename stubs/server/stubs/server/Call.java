/*
 * Stand-in for the app's backend (test-side stub, not part of the app): one request as a handler
 * sees it, with the caller's account, the request keys, paging and failures.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Call {
    /** A business failure: the envelope's code (retCode for the signed family) and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        /** Returns the envelope's data: a JsonElement, a List of records, a String/Number/Boolean or null. */
        Object handle(Call c);
    }

    final StandInServer srv;
    final Records db;
    final JsonObject body;
    final String token;
    JsonObject account;
    /** The envelope's message when the call succeeds. */
    String msg = "";

    Call(StandInServer srv, JsonObject body, String token) {
        this.srv = srv;
        this.db = srv.db;
        this.body = body;
        this.token = token;
    }

    String owner() {
        return account == null ? null : Records.s(user(), "userCode");
    }

    JsonObject user() {
        return account.getAsJsonObject("user");
    }

    JsonObject store() {
        return account.getAsJsonObject("store");
    }

    /** A singleton of the account (its "key" object), made empty when the data file has none. */
    JsonObject part(String key) {
        if (!account.has(key) || !account.get(key).isJsonObject()) {
            account.add(key, new JsonObject());
        }
        return account.getAsJsonObject(key);
    }

    String s(String key) {
        return Records.s(body, key);
    }

    int i(String key) {
        return Records.i(body, key);
    }

    double d(String key) {
        return Records.d(body, key);
    }

    boolean b(String key) {
        return Records.b(body, key);
    }

    JsonObject filter() {
        JsonElement f = body.get("searchFilter");
        return f != null && f.isJsonObject() ? f.getAsJsonObject() : new JsonObject();
    }

    JsonArray arr(String key) {
        JsonElement a = body.get(key);
        return a != null && a.isJsonArray() ? a.getAsJsonArray() : new JsonArray();
    }

    /** The records of a table visible to the caller. */
    List<JsonObject> rows(String table) {
        return db.rows(table, owner(), null);
    }

    List<JsonObject> rows(String table, String key, Object value) {
        return db.rows(table, owner(), r -> Records.same(r.get(key), value));
    }

    /** The caller's record of table whose key has the value; fails with "what 不存在" if none. */
    JsonObject need(String table, String key, Object value, String what) {
        JsonObject r = db.first(table, owner(), key, value);
        check(r != null, what + "不存在");
        return r;
    }

    JsonObject add(String table, JsonObject rec) {
        return db.add(table, owner(), rec);
    }

    /** Keeps what was posted, with its time, in a table of the caller; answers no data. */
    Object keep(String table) {
        add(table, body.deepCopy()).addProperty("time", Records.now());
        return null;
    }

    static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Fail(3, msg);
        }
    }

    void checkPayPassword(String digest) {
        String stored = Records.s(account, "payPasswordDigest");
        check(stored != null, "请先设置支付密码");
        check(stored.equals(digest), "支付密码错误");
    }

    /** One page of rows as PageBean: pageIndex (1-based), pageSize, pageCount, recordCount, rows. */
    JsonObject page(List<? extends JsonElement> all) {
        long index = Math.max(1, i("pageIndex"));
        long size = body.has("pageSize") ? i("pageSize") : i("pagesize");
        if (size <= 0) {
            size = 10;
        }
        long n = all.size();
        long from = Math.min(n, (index - 1) * size);
        JsonArray rows = new JsonArray();
        for (long k = from; k < Math.min(n, from + size); k++) {
            rows.add(all.get((int) k));
        }
        return Records.obj("pageIndex", index, "pageSize", size, "pageCount", (n + size - 1) / size,
                "recordCount", n, "rows", rows);
    }
}
