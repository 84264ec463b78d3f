/*
 * Stand-in for the app's backend (test-side stub, not part of the app): login, tokens, verification
 * codes, passwords, the user's profile, messages and the app-wide settings.
 * SMS scenes (SmsScene): 1 register, 2 forgot password, 5 reset pay password, 7 bind phone, 8 unbind phone.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubs.server.Call.check;
import static stubs.server.Records.obj;
import static stubs.server.Records.s;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StandInServer srv) {
        // ---- app-wide settings, no token ----
        srv.open("VERSION_URL", c -> {
            // The latest release; a client below the least supported version must update.
            JsonObject v = c.db.config.getAsJsonObject("version").deepCopy();
            if (v.has("minVersion") && older(c.s("appVersion"), s(v, "minVersion"))) {
                v.addProperty("isUpdate", 1);
            }
            return v;
        });
        srv.auth("FETCH_ADS", c -> c.db.config.get("advert"));
        srv.auth("FETCH_AGREEMENT", c -> c.need("agreements", "agreementCode", c.s("agreementCode"), "协议"));

        // ---- login and tokens ----
        srv.open("LOGIN_URL", c -> {
            JsonObject a = c.srv.accountBy("phone", c.s("userName"));
            check(a != null && s(a, "passwordDigest").equals(c.s("userPwd")), "账号或密码错误");
            return c.srv.newSession(a);
        });
        srv.open("REFRESH_TOKEN_URL", c -> c.srv.refresh(c.s("refreshToken")));
        srv.auth("FETCH_HOME_FLAG", c -> c.user());
        srv.auth("FETCH_DEFAULT_FLAG", c -> c.store());
        srv.auth("LOGIN_WITH_DEVICE_INFO", c -> {
            c.add("deviceLogins", obj("isPwdLogin", c.b("isPwdLogin"), "loginSource", c.s("loginSource"),
                    "appVerson", c.s("appVerson"), "sysVerson", c.s("sysVerson"), "deviceInfo", c.s("deviceInfo"),
                    "time", Records.now()));
            JsonObject info = c.db.config.has("loginInfo") ? c.db.config.getAsJsonObject("loginInfo").deepCopy() : new JsonObject();
            info.addProperty("cticket", StandInServer.randomHex(8));
            String ticket = "ST-" + c.owner();  // the partner ticket and user id of this account
            c.srv.tickets.put(ticket, c.owner());
            info.addProperty("starTicket", ticket);
            info.addProperty("bst_ouid", "OU-" + c.owner());
            return info;
        });
        srv.auth("CODE_DETAIL_RECORD", c -> {
            c.srv.endSession(c.token);
            return null;
        });

        // ---- picture captcha, SMS codes, temp tokens ----
        srv.open("FETCH_HOME", c -> c.srv.newCaptcha());
        srv.open("SEND_VERIFY_CODE", c -> {
            int scene = c.i("type");
            String phone = c.s("phone") != null && !c.s("phone").isEmpty() ? c.s("phone")
                    : c.account != null ? s(c.account, "phone") : null;
            check(phone != null && !phone.isEmpty(), "请输入手机号");
            JsonObject a = c.srv.accountBy("phone", phone);
            if (scene == 1) {
                c.srv.checkCaptcha(c.s("code"), c.s("verifyCode"));
            }
            if (scene == 1 || scene == 7) {
                check(a == null, "该手机号已注册");
            } else if (scene == 2 || scene == 5 || scene == 8) {
                check(a != null, "该手机号未注册");
            }
            c.srv.sendSms(phone, scene);
            return null;
        });
        srv.open("VERIFY_PHONE_CODE", c -> {
            c.srv.checkCaptcha(c.s("code"), c.s("verifyCode"));
            check(c.srv.accountBy("phone", c.s("phone")) != null, "该手机号未注册");
            return c.srv.newTempToken(c.s("phone"), 0);
        });
        srv.open("SEND_TOKEN_REQUEST", c -> {
            c.srv.sendSms(c.srv.tempTokenPhone(c.s("token"), -1, false), c.i("type"));
            return null;
        });
        srv.open("SEND_SMS_CODE", c -> {
            c.srv.checkSms(c.s("phone"), c.i("type"), c.s("smsCode"));
            return c.srv.newTempToken(c.s("phone"), c.i("type"));
        });

        // ---- passwords ----
        srv.open("RESET_LOGIN_PASSWORD", c -> {
            check(c.s("newPassword") != null && c.s("newPassword").equals(c.s("checkPassword")), "两次输入的密码不一致");
            JsonObject a = c.srv.accountBy("phone", c.srv.tempTokenPhone(c.s("token"), 2, true));
            a.addProperty("passwordDigest", c.s("newPassword"));
            return null;
        });
        srv.open("LOGIN_BY_PHONE", c -> {
            String phone = c.s("phone");
            check(c.srv.accountBy("phone", phone) == null, "该手机号已注册");
            c.srv.checkSms(phone, 1, c.s("verifyCode"));
            JsonObject user = obj("userCode", c.db.newCode("U"), "userPhone", phone, "userName", phone,
                    "isChangePassword", false, "isSetPayPassword", false);
            JsonObject store = c.db.config.has("newStore") ? c.db.config.getAsJsonObject("newStore").deepCopy() : new JsonObject();
            store.addProperty("storeCode", c.db.newCode("S"));
            JsonObject a = obj("phone", phone, "passwordDigest", c.s("password"), "user", user, "store", store);
            c.db.table("accounts").add(a);
            return c.srv.newSession(a);
        });
        srv.auth("CHANGE_LOGIN_PASSWORD", c -> {
            check(s(c.account, "passwordDigest").equals(c.s("oldPassword")), "原密码错误");
            check(c.s("newPassword") != null && c.s("newPassword").equals(c.s("checkNewPassword")), "两次输入的密码不一致");
            c.account.addProperty("passwordDigest", c.s("newPassword"));
            c.user().addProperty("isChangePassword", false);
            return null;
        });
        srv.auth("VERIFY_LOGIN_PASSWORD", c -> {
            check(s(c.account, "passwordDigest").equals(c.s("password")), "登录密码错误");
            return null;
        });
        srv.auth("CHANGE_PAY_PASSWORD", c -> {
            c.srv.checkSms(s(c.account, "phone"), 5, c.s("verifyCode"));
            return setPayPassword(c);
        });
        srv.auth("CHANGE_PAY_PASSWORD_OLD", c -> {
            c.checkPayPassword(c.s("oldPassword"));
            return setPayPassword(c);
        });
        srv.auth("VERIFY_PHONE_TOKEN", c -> {
            check(s(c.account, "phone").equals(c.srv.tempTokenPhone(c.s("tokenCode"), 8, false)), "验证已失效，请重新验证");
            String phone = c.s("phone");
            check(c.srv.accountBy("phone", phone) == null, "该手机号已注册");
            c.srv.checkSms(phone, 7, c.s("smsCode"));
            c.srv.tempTokenPhone(c.s("tokenCode"), 8, true);
            c.account.addProperty("phone", phone);
            c.user().addProperty("userPhone", phone);
            return null;
        });

        // ---- profile, QR login, location, feedback, share ----
        srv.auth("UPDATE_CONTACT", c -> {
            JsonObject u = c.user();
            for (String k : new String[]{"qq", "wechat", "address", "headImg"}) {
                if ("".equals(c.s(k))) {
                    c.body.remove(k);  // the app sends the fields it does not edit empty: they stay
                }
            }
            Records.patch(u, obj("userQQ", c.body.get("qq"), "userWeChat", c.body.get("wechat"),
                    "userAddress", c.body.get("address"), "userImg", c.body.get("headImg")),
                    "userQQ", "userWeChat", "userAddress", "userImg");
            if (c.s("headImg") != null) {
                u.addProperty("userImgFull", c.srv.full(c.s("headImg")));
            }
            return null;
        });
        srv.auth("CHECK_CODE", c -> {
            JsonObject qr = c.db.first("qrLogins", null, "code", c.s("code"));
            check(qr != null && Records.i(qr, "state") == 0, "二维码已失效");
            return null;
        });
        srv.auth("SET_ALLOW", c -> {
            JsonObject qr = c.db.first("qrLogins", null, "code", c.s("code"));
            check(qr != null && Records.i(qr, "state") == 0, "二维码已失效");
            qr.addProperty("state", c.b("isAllow") ? 1 : 2);
            qr.addProperty("userCode", c.owner());
            return null;
        });
        srv.auth("LOCATION_ACTION", c -> c.keep("locations"));
        srv.auth("SUBMIT_COMMENT", c -> {
            check(c.s("content") != null && !c.s("content").isEmpty(), "请输入反馈内容");
            return c.keep("feedback");
        });
        srv.auth("SHARE_CONTENT", c -> c.keep("shares"));

        // ---- messages: notices (activities) and system messages ----
        srv.auth("FETCH_PAGE_WITH_FLAG", c -> unread(c.page(c.rows("notices")), c.rows("notices")));
        srv.auth("ITEM_BY_CODE", c -> read(c.need("notices", "noticeCode", c.s("code"), "消息")));
        srv.auth("FETCH_RECOMMENDATIONS", c -> readAll(c.rows("notices")));
        srv.auth("FETCH_ORDER_LOG_PAGE", c -> unread(c.page(c.rows("messages")), c.rows("messages")));
        srv.auth("FETCH_BY_ID_NO_ALLOW", c -> read(c.need("messages", "iid", c.i("id"), "消息")));
        srv.auth("FETCH_REFRESH_PRODUCTS", c -> readAll(c.rows("messages")));
        srv.auth("FETCH_SERVICE_PHONE", c -> unreadCount(c.rows("messages")));
        srv.auth("FETCH_PAY_WAYS", c -> unreadCount(c.rows("notices")));
    }

    /** Whether dotted version a is below b (missing parts count as 0). */
    static boolean older(String a, String b) {
        String[] x = a == null || a.isEmpty() ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static Object setPayPassword(Call c) {
        check(c.s("payPassword") != null && c.s("payPassword").equals(c.s("checkPayPassword")), "两次输入的密码不一致");
        c.account.addProperty("payPasswordDigest", c.s("payPassword"));
        c.user().addProperty("isSetPayPassword", true);
        return null;
    }

    /** Marks a notice or message read. */
    static Object read(JsonObject r) {
        r.addProperty("isRead", true);
        return null;
    }

    /** Marks every one of these read. */
    static Object readAll(List<JsonObject> rows) {
        for (JsonObject r : rows) {
            r.addProperty("isRead", true);
        }
        return null;
    }

    static int unreadCount(List<JsonObject> rows) {
        int n = 0;
        for (JsonObject r : rows) {
            n += Records.b(r, "isRead") ? 0 : 1;
        }
        return n;
    }

    /** A message page with customerData {notReadCount}. */
    static JsonElement unread(JsonObject page, List<JsonObject> all) {
        page.add("customerData", obj("notReadCount", unreadCount(all)));
        return page;
    }
}
