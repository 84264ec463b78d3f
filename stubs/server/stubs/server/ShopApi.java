/*
 * Stand-in for the app's backend (test-side stub, not part of the app): the consultant's store
 * (certification, signing), the web store (store family, no token) and the rebate "shop" API
 * (signed family, keyed by the web-store code in "user").
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubs.server.Call.check;
import static stubs.server.Records.d;
import static stubs.server.Records.i;
import static stubs.server.Records.obj;
import static stubs.server.Records.s;

final class ShopApi {
    private ShopApi() {
    }

    static void register(StandInServer srv) {
        // ---- certification and signing (auth family) ----
        srv.auth("SUBMIT_REAL_NAME_AUTH", c -> {
            check(c.s("realName") != null && c.s("iDCard") != null, "请填写姓名和身份证号");
            for (JsonObject a : c.db.table("accounts")) {
                check(a == c.account || !c.s("iDCard").equalsIgnoreCase(String.valueOf(s(a.getAsJsonObject("auth"), "idCard"))),
                        "该身份证号已被其他顾问认证");
            }
            JsonObject city = c.db.first("cities", null, "code", c.s("siteCode"));
            JsonObject auth = c.part("auth");
            Records.patch(auth, obj("realName", c.body.get("realName"), "idCard", c.body.get("iDCard"),
                    "siteCode", c.body.get("siteCode"), "indexImg", c.body.get("indexImg"), "backImg", c.body.get("backImg"),
                    "checkDesc", c.body.get("checkDesc")), "realName", "idCard", "siteCode", "indexImg", "backImg", "checkDesc");
            auth.addProperty("siteName", city == null ? s(auth, "siteCode") : s(city, "name"));
            auth.addProperty("indexImgFull", c.srv.full(s(auth, "indexImg")));
            auth.addProperty("backImgFull", c.srv.full(s(auth, "backImg")));
            c.store().addProperty("storeCheckStatus", 100);
            c.user().addProperty("userRealName", c.s("realName"));
            c.user().addProperty("userIDCard", c.s("iDCard"));
            return null;
        });
        srv.auth("FETCH_AREAS", c -> c.part("auth"));
        srv.auth("FETCH_ROUTE_PAGE", c -> c.page(c.rows("signs")));
        srv.auth("FETCH_BY_CONTRACT", c -> c.need("signs", "contractCode", c.s("contractCode"), "合同"));
        srv.auth("SUBMIT_BUSINESS", c -> {
            JsonObject sign = c.need("signs", "contractCode", c.s("orderCode"), "合同");
            check(i(sign, "contractStatus") == 100, "合同状态已变更");
            check(d(sign, "managePrice") + d(sign, "marginPrice") + d(sign, "otherMoney") == 0, "请先支付签约费用");
            sign(c.account, sign);
            return null;
        });
        srv.auth("UPDATE_STORE_PROFILE", c -> {
            check(c.s("storeName") != null && !c.s("storeName").isEmpty(), "请输入店铺名称");
            JsonObject city = c.db.first("shopCities", null, "DCity_Code", c.s("cityCode"));
            String code = c.db.newCode("WS");
            JsonObject shop = obj("Detailed_Code", code, "Detailed_Name", c.s("storeName"), "Detailed_NiceName", c.s("nickName"),
                    "Detailed_RealName", s(c.user(), "userRealName"), "Detailed_LinkTel", c.s("phone"),
                    "Detailed_LinkQQ", c.s("qq"), "Detailed_WeiXin", c.s("weChat"), "Detailed_ShareInfo", c.s("description"),
                    "Detailed_HeadImg", c.srv.full(c.s("headImg")), "DCity_Code", c.s("cityCode"),
                    "DCity_Name", city == null ? null : s(city, "DCity_Name"), "Detailed_Status", 100,
                    "Detailed_CreateDate", Records.now(), "ViewUrl", c.srv.url() + "/static/shop-" + code + ".html",
                    "ManageUrl", c.srv.url() + "/static/shop-manage-" + code + ".html",
                    "freetripUrl", c.srv.url() + "/static/freetrip-" + code + ".html",
                    "insuranceUrl", c.srv.url() + "/static/insurance-" + code + ".html");
            c.db.table("shops").add(shop);  // web stores are found by code alone (store family, no owner)
            c.store().addProperty("storeWebStoreCode", code);
            c.store().addProperty("storeIsWebStore", true);
            c.store().addProperty("webStoreState", 100);
            if (c.account.has("rebate")) {
                c.part("rebate").addProperty("Account_ShopId", code);
            }
            return obj("storeWebStoreCode", code);
        });
        srv.auth("FETCH_BY_CODE_WITH_FLAG", c -> c.need("ctripSites", "siteCode", c.s("code"), "站点"));

        // ---- web store (store family: no token, the body names the store) ----
        srv.store("STORE_STATUS", c -> c.db.table("shopCities"));
        srv.store("STORE_DETAIL", c -> shop(c, c.s("store")));
        srv.store("UPDATE_STORE_FIELD", c -> {
            JsonObject shop = shop(c, c.s("store"));
            String[][] fields = {{"storeName", "Detailed_Name"}, {"nickname", "Detailed_NiceName"},
                    {"phone", "Detailed_LinkTel"}, {"qq", "Detailed_LinkQQ"}, {"wechat", "Detailed_WeiXin"},
                    {"cityCode", "DCity_Code"}, {"headImg", "Detailed_HeadImg"}, {"description", "Detailed_ShareInfo"}};
            for (String[] f : fields) {
                if (c.s(f[0]) != null) {
                    shop.addProperty(f[1], "headImg".equals(f[0]) ? c.srv.full(c.s(f[0])) : c.s(f[0]));
                }
            }
            JsonObject city = c.db.first("shopCities", null, "DCity_Code", c.s("cityCode"));
            if (city != null) {
                shop.addProperty("DCity_Name", s(city, "DCity_Name"));
            }
            return shop;
        });
        srv.store("BIND_STORE", c -> {
            JsonObject shop = shop(c, c.s("store"));
            // The page hands on its cticket cookie: the partner ticket issued at login to this web store's owner.
            JsonObject owner = c.srv.accountBy("userCode", c.srv.tickets.get(c.s("token")));
            check(owner != null && c.s("store").equals(s(owner.getAsJsonObject("store"), "storeWebStoreCode")), "绑定失败");
            shop.addProperty("bindToken", c.s("token"));
            return null;
        });
        srv.store("VERIFY_EDIT_CODE", c -> {
            JsonObject shop = c.db.first("shops", null, "editCode", c.s("editCode"));
            check(shop != null, "发布店铺失败");
            shop.remove("editCode");
            shop.addProperty("Detailed_Status", 100);
            return shop;
        });

        // ---- rebates (signed family) ----
        srv.signed("STORE_INFO", c -> c.part("rebate"));
        srv.signed("CUSTOMER_LIST", c -> {
            JsonObject shop = shop(c, s(c.store(), "storeWebStoreCode"));
            return obj("freetripUrl", s(shop, "freetripUrl"), "insuranceUrl", s(shop, "insuranceUrl"));
        });
        srv.signed("ORDER_LIST", c -> {
            List<JsonObject> rows = c.db.rows("rebateOrders", c.owner(), r ->
                    (!c.body.has("status") || c.i("status") == i(r, "status"))
                            && (c.s("ordertype") == null || c.i("ordertype") == i(r, "orderType"))
                            && empty(c.s("optype"), s(r, "opType"))
                            && (empty(c.s("keywords"), null) || (s(r, "contractUser") + s(r, "productName")
                            + s(r, "orderNo") + s(r, "contractMobile")).contains(c.s("keywords")))
                            && within(s(r, "payTime"), c.s("starttime"), c.s("endtime")));
            double profit = 0;
            for (JsonObject r : rows) {
                profit += d(r, "profit");
            }
            return signedPage(c, rows, String.format("%.2f", profit));
        });
        srv.signed("ORDER_DETAIL", c -> {
            JsonObject r = c.need("rebateOrders", "id", c.i("id"), "订单");
            JsonObject m = r.deepCopy();
            String[][] keys = {{"orderType", "OrderSync_OrderType"}, {"productName", "OrderSync_Title"},
                    {"effDate", "OrderSync_EffDate"}, {"mateDate", "OrderSync_MateDate"}, {"takeoffDate", "OrderSync_TakeoffDate"},
                    {"payTime", "OrderSync_PayTime"}, {"money", "OrderSync_Money"}, {"opType", "OrderSync_OpType"},
                    {"contractUser", "OrderSync_ContractUser"}, {"contractMobile", "OrderSync_ContractMobile"},
                    {"advisorName", "OrderSync_Advisor"}, {"profit", "OrderSync_ShopProfit"},
                    {"statusDescription", "StatusDescription"}, {"orderNo", "OrderSync_DisplayId"}, {"id", "OrderSync_Id"}};
            for (String[] k : keys) {
                if (r.has(k[0])) {
                    m.add(k[1], r.get(k[0]));
                }
            }
            return m;
        });
        srv.signed("PAGED_RECORDS", c -> signedPage(c, newestFirst(c.rows("rebateRecords"), "time"), ""));
        srv.signed("WITHDRAW_MONEY", c -> {
            if (c.srv.accountByToken(c.s("token")) != c.account) {
                throw new Call.Fail(-1, "登录已失效");
            }
            c.checkPayPassword(c.s("payPass"));
            JsonObject rebate = c.part("rebate");
            double money = c.d("money");
            check(money > 0 && money >= d(rebate, "ConfigMinMoney"), "提现金额不能低于" + d(rebate, "ConfigMinMoney") + "元");
            check(d(rebate, "ConfigMaxValue") <= 0 || money <= d(rebate, "ConfigMaxValue"), "提现金额超过单次上限");
            check(money <= d(rebate, "Account_RealMoney"), "可提现余额不足");
            rebate.addProperty("Account_RealMoney", d(rebate, "Account_RealMoney") - money);
            rebate.addProperty("Account_Money", d(rebate, "Account_Money") - money);
            c.add("rebateRecords", obj("no", c.db.newCode("TX"), "money", money, "time", Records.now(), "status", 100,
                    "remark", "提现申请", "typeDescription", "提现"));
            c.msg = "提现申请已提交";
            return null;
        });
    }

    /** Signs a store contract: the contract is signed and the store usable until its end date. */
    static void sign(JsonObject account, JsonObject sign) {
        sign.addProperty("contractStatus", 101);
        sign.addProperty("contractStatusDesc", "已签约");
        sign.addProperty("payTime", Records.now());
        JsonObject store = account.getAsJsonObject("store");
        store.addProperty("storeSignStatus", 101);
        store.addProperty("storeStatus", 103);
        store.addProperty("storeIsRenewal", false);
        if (s(sign, "endDate") != null) {
            store.addProperty("storeSignEndDate", s(sign, "endDate"));
        }
    }

    private static JsonObject shop(Call c, String code) {
        JsonObject shop = c.db.first("shops", null, "Detailed_Code", code);
        check(shop != null, "店铺不存在");
        return shop;
    }

    /** RebateResultPage: {data, PageIndex, PageCount, PageSize, TotalCount, CustomData}. */
    private static JsonObject signedPage(Call c, List<JsonObject> rows, String custom) {
        JsonObject p = c.page(rows);
        return obj("data", p.get("rows"), "PageIndex", p.get("pageIndex"), "PageCount", p.get("pageCount"),
                "PageSize", p.get("pageSize"), "TotalCount", p.get("recordCount"), "CustomData", custom);
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows, String dateKey) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.sort(out, (a, b) -> String.valueOf(s(b, dateKey)).compareTo(String.valueOf(s(a, dateKey))));
        return out;
    }

    /** True when the filter is empty or equals the value. */
    static boolean empty(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    /** True when the date (its yyyy-MM-dd part) lies within the given bounds; empty bounds are open. */
    static boolean within(String date, String from, String to) {
        String day = date == null ? "" : date.length() > 10 ? date.substring(0, 10) : date;
        // A bound that is no date (an empty field's placeholder text) bounds nothing.
        return (from == null || !from.matches("\\d.*") || day.compareTo(from.length() > 10 ? from.substring(0, 10) : from) >= 0)
                && (to == null || !to.matches("\\d.*") || day.compareTo(to.length() > 10 ? to.substring(0, 10) : to) <= 0);
    }
}
