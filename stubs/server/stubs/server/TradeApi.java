/*
 * Stand-in for the app's backend (test-side stub, not part of the app): products and home content,
 * favourites, booking, orders, customer orders, bills, refunds, tourist changes, tourists and saved
 * customers, e-contracts, paper contracts and invoices.
 * Order states (BillStatus): 100 to confirm, 101 to pay, 102 paid, 103 finished, 200 cancelled.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.Call.check;
import static stubs.server.Records.b;
import static stubs.server.Records.d;
import static stubs.server.Records.i;
import static stubs.server.Records.obj;
import static stubs.server.Records.s;
import static stubs.server.ShopApi.empty;
import static stubs.server.ShopApi.newestFirst;
import static stubs.server.ShopApi.within;

final class TradeApi {
    private TradeApi() {
    }

    static void register(StandInServer srv) {
        // ---- products and content ----
        srv.auth("SEARCH_PRODUCTS", c -> {
            JsonObject f = c.filter();
            java.util.function.Predicate<JsonObject> anyCity = p -> matches(p, s(f, "key"))
                    && empty(s(f, "supplier"), s(p, "supplierName"))
                    && empty(s(f, "endCity"), s(p, "endCity")) && inList(p, "themes", s(f, "themeClass"))
                    && inList(p, "lists", s(f, "listCode")) && inList(p, "lists", s(f, "comboCode"))
                    && between(d(p, "minSettPrice"), s(f, "beginPrice"), s(f, "endPrice"))
                    && between(d(p, "days"), s(f, "beginDay"), s(f, "endDay"))
                    && (s(f, "productClass") == null || i(f, "productClass") == i(p, "productClass"))
                    && (s(f, "type") == null || i(f, "type") == i(p, "type"))
                    && hasDate(c, s(p, "code"), s(f, "beginTime"), s(f, "endTime"));
            List<JsonObject> rows = products(c, anyCity.and(p -> empty(s(f, "startCity"), s(p, "startCity"))));
            JsonObject page = c.page(rows);
            // The count of the same search from other departure cities, which the list offers when it finds none.
            page.addProperty("customerData", c.db.rows("products", null, anyCity).size() - rows.size());
            return page;
        });
        srv.auth("FETCH_RECOMMEND", c -> c.page(products(c, p -> inList(p, "lists", s(c.filter(), "code")))));
        srv.auth("FETCH_BY_KEY_CITY", c -> {
            Set<String> cities = new LinkedHashSet<>(), suppliers = new LinkedHashSet<>(), features = new LinkedHashSet<>();
            for (JsonObject p : c.db.rows("products", null, p -> matches(p, c.s("key")))) {
                cities.add(s(p, "startCity"));
                if (empty(c.s("startCity"), s(p, "startCity"))) {
                    suppliers.add(s(p, "supplierName"));
                    for (JsonElement t : list(p, "themes")) {
                        features.add(t.getAsString());
                    }
                }
            }
            return obj("listCity", new ArrayList<>(cities), "listSupplier", new ArrayList<>(suppliers),
                    "listFeature", new ArrayList<>(features));
        });
        srv.auth("FETCH_BY_SOURCE_CODE", c -> {
            // source 1 (booking for a customer order) sends the order's product code too
            check(i(c.store(), "storeSignStatus") != 200, "签约已过期");
            return withFavorite(c, c.need("products", "code", c.s("code"), "产品"));
        });
        srv.auth("FETCH_ROUTE_BY_CODE", c -> {
            Set<Integer> seen = new LinkedHashSet<>();
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> dates = c.rows("dates", "productCode", c.s("code"));
            Collections.sort(dates, Comparator.comparing(d -> String.valueOf(s(d, "dtTravelDate"))));
            for (JsonObject d : dates) {
                if (seen.add(i(d, "groupTime"))) {
                    out.add(d);
                }
            }
            return out;
        });
        srv.auth("FETCH_BY_CODE_GROUP_TIME", c -> c.db.rows("dates", null,
                d -> Records.same(d.get("productCode"), c.s("code")) && i(d, "groupTime") == c.i("groupTime")));
        srv.auth("FETCH_COUPONS", c -> c.db.rows("insurances", null, r -> empty(s(r, "productCode"), c.s("code"))
                || inList(r, "productCodes", c.s("code"))));
        srv.auth("FETCH_CART_PRODUCTS", c -> c.rows("orderFees"));
        srv.auth("FETCH_BY_CODE_FLAG", c -> {
            JsonObject top = c.db.first("homeTops", null, "siteCode", c.s("code"));
            return top != null ? top : obj("banners", new JsonArray(), "productSearchs", new JsonArray(), "themes", new JsonArray());
        });
        srv.auth("FETCH_BY_CODE_BOOL", c -> {
            JsonObject top = c.db.first("findTops", null, "code", c.s("code"));
            return top != null ? top : obj("banners", new JsonArray(), "textClass", new JsonArray(), "imageClass", new JsonArray());
        });
        srv.auth("FETCH_BY_SITE", c -> c.db.rows("findTabs", null, r -> Records.same(r.get("siteCode"), c.s("siteCode"))));
        srv.auth("FETCH_BY_SITE_CODE", c -> c.db.rows("hotSearch", null, r -> empty(s(r, "siteCodes"), null)
                || s(r, "siteCodes").contains(String.valueOf(c.s("sitecode")))));
        srv.auth("FETCH_CITIES", c -> c.rows("cities"));
        srv.open("FETCH_CART_COUNT", c -> c.rows("sites"));
        srv.open("FETCH_SOURCE", c -> c.db.config.get("registerConfig"));
        srv.auth("SEARCH_PAGE_BY_SITE", c -> {
            JsonObject f = c.filter();
            List<JsonObject> blocks = new ArrayList<>();
            for (JsonObject blk : c.db.rows("homeBlocks", null, r -> empty(s(f, "siteCode"), s(r, "siteCode"))
                    && empty(s(f, "searchCode"), s(r, "searchCode")))) {
                JsonArray items = new JsonArray();
                for (JsonElement code : list(blk, "productCodes")) {
                    JsonObject p = c.db.first("products", null, "code", code.getAsString());
                    if (p != null) {
                        items.add(obj("productCode", s(p, "code"), "productName", s(p, "name"), "productImg", s(p, "image"),
                                "minSettPrice", s(p, "minSettPrice"), "minSalesPrice", s(p, "minSalesPrice"),
                                "startCity", s(p, "startCity"), "groupDate", s(p, "groupDate"), "recommend", s(p, "recommend"),
                                "realTime", i(p, "realTime"), "productClass", i(p, "productClass")));
                    }
                }
                blocks.add(obj("code", s(blk, "code"), "title", s(blk, "title"), "listProduct", items));
            }
            return c.page(blocks);
        });

        // ---- favourites ----
        srv.auth("FETCH_PAGE", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject fav : newestFirst(c.rows("favorites"), "time")) {
                JsonObject p = c.db.first("products", null, "code", s(fav, "productCode"));
                if (p != null) {
                    rows.add(withFavorite(c, p));
                }
            }
            return c.page(rows);
        });
        srv.auth("FETCH_STATUS_BY_CODE", c -> {
            c.need("products", "code", c.s("code"), "产品");
            if (favorite(c, c.s("code")) == null) {
                c.add("favorites", obj("productCode", c.s("code"), "time", Records.now()));
            }
            return null;
        });
        srv.auth("FETCH_RESULT_BY_CODE", c -> {
            c.db.table("favorites").remove(favorite(c, c.s("code")));
            return null;
        });
        srv.auth("FETCH_CONTENT_BY_CODE", c -> {
            for (String code : String.valueOf(c.s("code")).split("[、,]")) {
                c.db.table("favorites").remove(favorite(c, code));
            }
            return null;
        });

        // ---- booking and orders ----
        srv.auth("BOOK_PRODUCT", TradeApi::book);
        srv.auth("SEARCH_ORDERS", c -> {
            JsonObject f = c.filter();
            String key = s(f, "key");
            return c.page(newestFirst(c.db.rows("orders", c.owner(), o -> (empty(key, null)
                    || (s(o, "orderCode") + s(o, "productName") + s(o, "contact") + s(o, "supplierOrderCode")).contains(key))
                    && (s(f, "orderState") == null || i(f, "orderState") == i(o, "state"))
                    && within(s(o, "submitDate"), s(f, "beginOrderDate"), s(f, "endOrderDate"))
                    && within(s(o, "travelDate"), s(f, "beginTravelDate"), s(f, "endTravelDate"))
                    && (!b(f, "isRefund") || i(o, "refundStatus") != 0)
                    && (!b(f, "isApplyEContract") || c.db.first("econtracts", c.owner(), "orderCode", s(o, "orderCode")) != null)
                    && (!b(f, "isApplyContract") || c.db.first("paperContracts", c.owner(), "orderCode", s(o, "orderCode")) != null)
                    && (!b(f, "isApplyInvoice") || c.db.first("invoices", c.owner(), "orderCode", s(o, "orderCode")) != null)
                    && (!b(f, "isCtrip") || b(o, "isCtrip"))), "submitDate"));
        });
        srv.auth("ORDER_DETAIL_BY_ORDER_CODE", c -> orderDetail(c, order(c, c.s("orderCode"))));
        srv.auth("FETCH_BY_CODE_ALLOW", c -> {
            // Everything still unpaid blocks a new payment, except the business that is being paid (code).
            String code = String.valueOf(c.s("code"));
            List<JsonObject> overdue = c.db.rows("overdues", c.owner(), r -> !code.equals(s(r, "orderCode"))
                    && i(order(c, s(r, "orderCode")), "state") == 101);
            List<JsonObject> bills = c.db.rows("bills", c.owner(), r -> !code.equals(s(r, "billCode"))
                    && i(r, "billStatus") != 103 && i(r, "billStatus") != 200);
            return obj("canPay", overdue.isEmpty(), "hasOverdue", !overdue.isEmpty(), "hasBill", !bills.isEmpty(),
                    "overdueList", overdue, "billList", bills);
        });
        srv.auth("FETCH_BILL", c -> {
            String code = empty(c.s("billCode"), null) ? c.s("orderCode") : c.s("billCode");
            JsonObject bill = c.db.first("bills", c.owner(), "billCode", code);
            return bill != null ? bill : c.need("bills", "orderCode", c.s("orderCode"), "账单");
        });

        // ---- customer orders ----
        srv.auth("ORDERS_BY_STATUS", c -> c.page(newestFirst(c.db.rows("customerOrders", c.owner(),
                r -> c.i("status") == 0 || c.i("status") == i(r, "status")), c.i("sortsType") == 5 ? "travelDate" : "submitDate")));
        srv.auth("FETCH_DETAIL_BY_CODE", c -> c.need("customerOrders", "code", c.s("code"), "客户订单"));
        srv.auth("ITEM_BY_CODE_NO_LOGIN", c -> {
            JsonObject r = c.need("customerOrders", "code", c.s("code"), "客户订单");
            check(i(r, "status") == 100, "该客户订单不能取消");
            r.addProperty("status", 200);
            return null;
        });

        // ---- refunds and tourist changes ----
        srv.auth("REFUND_ORDER", c -> {
            JsonObject o = order(c, c.s("orderCode"));
            check(i(o, "state") == 102 || i(o, "state") == 103, "该订单不能退款");
            check(c.d("money") >= 0 && c.d("money") <= d(o, "totalMoney"), "退款金额有误");
            // Only one application per order: a new one needs the order's isApplyRefund; a modification goes on.
            boolean fresh = empty(c.s("refundCode"), null);
            check(!fresh || b(o, "isApplyRefund"), "该订单只能申请一次退款");
            JsonObject r = fresh ? c.add("refunds", obj("applyCode", c.db.newCode("RF"),
                    "orderCode", s(o, "orderCode"), "applyDate", Records.now()))
                    : c.need("refunds", "applyCode", c.s("refundCode"), "退款申请");
            JsonArray ids = c.arr("DelPersons");
            boolean full = c.d("money") >= d(o, "productMoney");
            if (full) {
                // A full refund takes every tourist off the order.
                ids = new JsonArray();
                for (JsonObject t : c.rows("tourists", "orderCode", s(o, "orderCode"))) {
                    ids.add(i(t, "iid"));
                }
            }
            JsonObject first = ids.size() == 0 ? null : c.db.first("tourists", c.owner(), "iid", ids.get(0).getAsInt());
            Records.patch(r, obj("refundReason", c.body.get("reason"), "refundMoney", c.body.get("money"),
                    "refundComment", c.body.get("comment")), "refundReason", "refundMoney", "refundComment");
            r.add("delPersonIds", ids);
            r.addProperty("delPersonCount", ids.size());
            r.addProperty("delFirstPersonName", first == null ? "" : s(first, "name"));
            r.addProperty("orderPersonCount", i(o, "adultCount") + i(o, "childCount"));
            r.addProperty("productMoney", d(o, "productMoney"));
            r.addProperty("insuranceMoney", d(o, "insuranceMoney"));
            r.addProperty("otherMoney", d(o, "otherMoney"));
            r.addProperty("typeDesc", full ? "整单退款" : ids.size() > 0 ? "减员退款" : "部分退款");
            r.addProperty("lastEditDate", Records.now());
            setRefund(o, r, 100, "待审核");
            o.addProperty("isApplyRefund", false);
            return null;
        });
        srv.auth("ORDER_BY_ORDER_CODE", c -> newestFirst(c.rows("refunds", "orderCode", c.s("orderCode")), "applyDate"));
        srv.auth("ITEM_BY_CODE_UNCACHED", c -> {
            JsonObject r = c.need("refunds", "applyCode", c.s("code"), "退款申请");
            check(i(r, "refundStatus") == 100, "该退款申请不能关闭");
            JsonObject o = order(c, s(r, "orderCode"));
            setRefund(o, r, 200, "已关闭");  // once closed, no refund can be applied again
            o.addProperty("isApplyRefund", false);
            return null;
        });
        srv.auth("CHANGE_TRAVELERS", c -> {
            JsonObject o = order(c, c.s("orderCode"));
            JsonArray persons = c.arr("changePersons");
            check(persons.size() > 0, "请选择变更的游客");
            int adults = 0;
            for (JsonElement p : persons) {
                adults += !p.getAsJsonObject().has("isAdult") || b(p.getAsJsonObject(), "isAdult") ? 1 : 0;
            }
            JsonObject change = c.add("changes", obj("changeCode", c.db.newCode("BG"), "orderCode", s(o, "orderCode"),
                    "applyDate", Records.now(), "changeAdultCount", adults, "changeChildCount", persons.size() - adults,
                    "changeTotal", persons.size(), "changeMoney", 0, "changeRemark", c.s("remark"),
                    "changeDescription", "游客信息变更", "changeStatus", 100, "changeStatusDesc", "待审核", "changePersons", persons));
            o.add("lastChange", change);
            return null;
        });
        srv.auth("ORDER_BILL_BY_ORDER_CODE", c -> newestFirst(c.rows("changes", "orderCode", c.s("orderCode")), "applyDate"));
        srv.auth("ITEM_RECORD_BY_CODE", c -> {
            JsonObject ch = c.need("changes", "changeCode", c.s("code"), "变更申请");
            check(i(ch, "changeStatus") == 100, "该变更不能取消");
            ch.addProperty("changeStatus", 200);
            ch.addProperty("changeStatusDesc", "已取消");
            return null;
        });

        // ---- tourists of an order and saved customers ----
        srv.auth("SEARCH_PAGE_BY_CODE", c -> c.page(c.rows("tourists", "orderCode", s(c.filter(), "code"))));
        srv.auth("SEARCH_VISAS", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement p : list(c.need("changes", "changeCode", s(c.filter(), "code"), "变更申请"), "changePersons")) {
                rows.add(p.getAsJsonObject());
            }
            return c.page(rows);
        });
        srv.auth("SEARCH_TRAFFIC", c -> {
            JsonObject r = c.need("refunds", "applyCode", s(c.filter(), "code"), "退款申请");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement id : list(r, "delPersonIds")) {
                JsonObject t = c.db.first("tourists", c.owner(), "iid", id.getAsInt());
                if (t != null) {
                    rows.add(t);
                }
            }
            return c.page(rows);
        });
        srv.auth("SEARCH_BY_CODE", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : c.rows("guests")) {
                JsonObject row = g.deepCopy();
                row.addProperty("isExists", c.db.rows("tourists", c.owner(), t -> Records.same(t.get("orderCode"),
                        s(c.filter(), "code")) && i(t, "guestID") == i(g, "guestID")).size() > 0);
                rows.add(row);
            }
            Collections.sort(rows, Comparator.comparing(r -> String.valueOf(s(r, "Initial"))));
            return c.page(rows);
        });
        srv.auth("FETCH_GUEST_PAGE", c -> c.page(c.rows("guests")));
        srv.auth("SAVE_GUEST", c -> {
            check(!empty(c.s("name"), null) && !empty(c.s("cardNo"), null), "请填写姓名和证件号");
            JsonObject g = c.i("guestId") > 0 ? c.need("guests", "guestID", c.i("guestId"), "常用游客")
                    : c.add("guests", obj("guestID", c.db.newId()));
            Records.patch(g, obj("name", c.body.get("name"), "phone", c.body.get("mobilePhone"), "cardType", c.body.get("cardType"),
                    "cardNo", c.body.get("cardNo"), "gender", c.body.get("sex"), "birthday", c.body.get("birthDay"),
                    "nationality", c.body.get("nationality"), "isAdult", c.body.get("isAdult")),
                    "name", "phone", "cardType", "cardNo", "gender", "birthday", "nationality", "isAdult");
            person(c, g);
            return null;
        });
        srv.auth("FETCH_BY_LIST_ID", c -> {
            for (String id : String.valueOf(c.s("listId")).split(",")) {
                c.db.table("guests").remove(c.need("guests", "guestID", Integer.parseInt(id.trim()), "常用游客"));
            }
            return null;
        });
        srv.auth("SUBMIT_PERSONS", c -> {
            JsonObject o = order(c, c.s("code"));
            for (JsonElement e : c.arr("persons")) {
                JsonObject p = e.getAsJsonObject();
                check(!empty(s(p, "name"), null) && !empty(s(p, "cardNo"), null), "请填写姓名和证件号");
                JsonObject t = i(p, "iid") > 0 ? c.need("tourists", "iid", i(p, "iid"), "游客") : newTourist(c, o);
                Records.patch(t, p, "name", "phone", "cardType", "cardNo", "gender", "birthday", "nationality", "isAdult", "guestID");
                person(c, t);
                if (b(p, "isSave")) { // a new customer, or the change synced to the saved one
                    JsonObject g = i(p, "guestID") > 0 ? c.need("guests", "guestID", i(p, "guestID"), "常用游客")
                            : c.add("guests", obj("guestID", c.db.newId()));
                    Records.patch(g, t, "name", "phone", "cardType", "cardNo", "gender", "birthday", "nationality", "isAdult");
                    person(c, g);
                    t.addProperty("guestID", i(g, "guestID"));
                }
            }
            return null;
        });
        srv.auth("SUBMIT_GUESTS", c -> {
            JsonObject o = order(c, c.s("code"));
            for (JsonElement e : c.arr("guests")) {
                JsonObject g = c.need("guests", "guestID", i(e.getAsJsonObject(), "id"), "常用游客");
                if (c.db.rows("tourists", c.owner(), t -> Records.same(t.get("orderCode"), s(o, "orderCode"))
                        && i(t, "guestID") == i(g, "guestID")).isEmpty()) {
                    JsonObject t = newTourist(c, o);
                    Records.patch(t, g, "name", "phone", "cardType", "cardTypeName", "cardNo", "gender", "birthday",
                            "nationality", "isAdult", "guestID", "Initial");
                }
            }
            return null;
        });
        srv.auth("FETCH_BY_ID", c -> {
            JsonObject t = c.need("tourists", "iid", c.i("id"), "游客");
            check(!b(order(c, s(t, "orderCode")), "isSavePersions"), "游客信息已提交");
            c.db.table("tourists").remove(t);
            return null;
        });
        srv.auth("FETCH_PAYMENT_RECORDS", c -> {
            JsonObject o = order(c, c.s("code"));
            int want = i(o, "adultCount") + i(o, "childCount");
            check(c.rows("tourists", "orderCode", s(o, "orderCode")).size() == want, "请填写全部" + want + "位游客的信息");
            o.addProperty("isSavePersions", true);
            return null;
        });
        srv.auth("FETCH_INFO_BY_CODE", c -> {
            JsonObject o = order(c, c.s("code"));
            String page = c.srv.url() + "/static/tourists-" + s(o, "orderCode") + ".html";
            return obj("previewUrl", page, "shareUrl", page, "shareTitle", "请填写出游人信息",
                    "shareDesc", s(o, "productName"), "shareImg", c.srv.url() + "/static/share.png");
        });
        srv.auth("FETCH_DISPLAY_CITIES", c -> c.db.config.get("idCardTypes"));

        // ---- e-contracts (ApplyStatus 100 to pay, 110 to fill, 111 to sign, 112 signed) ----
        srv.auth("FETCH_CONTRACT_TITLE", c -> {
            JsonObject ec = c.db.first("econtracts", c.owner(), "contractCode", c.s("code"));
            return ec != null ? ec : c.need("econtracts", "applyCode", c.s("code"), "电子合同");
        });
        // The filled-in contracts (reports) of an application.
        srv.auth("FETCH_LIST_BY_CODE", c -> c.db.rows("econtracts", c.owner(),
                r -> Records.same(r.get("applyCode"), c.s("code")) && b(r, "isFill")));
        srv.auth("SUBMIT_TRAVEL_CONTRACT", c -> {
            JsonObject ec = c.need("econtracts", "applyCode", c.s("applyCode"), "电子合同");
            // Filled in while the application waits for it, or filled in again until it is signed.
            check(i(ec, "state") == 110 || i(ec, "state") == 111, "合同当前不能填写");
            check(!empty(c.s("touristRepresent"), null) && !empty(c.s("contractPhone"), null), "请填写游客代表和电话");
            Records.patch(ec, obj("contractBehalf", c.body.get("touristRepresent")), "contractBehalf");
            Records.patch(ec, c.body, "contractPhone", "contractEmail", "contractAddress", "adultPrice", "childPrice",
                    "servicePrice", "totalMoney", "payType", "otherPayType", "comment");
            String[] payTypes = {"", "现金", "银行转账", "刷卡", "其他"};
            ec.addProperty("payTypeDesc", c.i("payType") > 0 && c.i("payType") < 5 ? payTypes[c.i("payType")] : "");
            if (empty(s(ec, "contractCode"), null)) {
                ec.addProperty("contractCode", c.db.newCode("HT"));
                ec.addProperty("contractNo", s(ec, "contractCode"));
            }
            ec.addProperty("isFill", true);
            ec.addProperty("state", 111);
            ec.addProperty("stateDesc", "待签署");
            ec.addProperty("contractStatus", 111);
            ec.addProperty("contractStatusDesc", "待签署");
            ec.addProperty("applyDate", Records.now());
            ec.addProperty("pdfDownloadUrl", c.srv.url() + "/static/contract-" + s(ec, "contractCode") + ".pdf");
            ec.addProperty("downloadUrl", s(ec, "pdfDownloadUrl"));
            return obj("code", s(ec, "contractCode"));
        });

        // ---- paper contracts and invoices (ShopOrderStatus 100 to pay, 101 to send, 200 cancelled) ----
        srv.auth("FETCH_FEE_DETAIL", c -> c.db.rows("businessFees", null, r -> empty(s(r, "businessCode"), c.s("code"))));
        srv.auth("SEARCH_BY_BUSINESS", c -> c.page(c.db.rows("pickupSites", null,
                r -> empty(s(r, "businessCode"), s(c.filter(), "businessCode")))));
        srv.auth("FETCH_BY_BUSINESS_CODE", c -> c.db.rows("expresses", null, r -> empty(s(r, "businessCode"), c.s("businessCode"))));
        srv.auth("FETCH_BY_ORDER_CODE", c -> {
            order(c, c.s("orderCode"));
            return d(c.db.config, "paperContractFee");
        });
        srv.auth("SUBMIT_SELF_EXTRACT", c -> {
            JsonObject o = order(c, c.s("orderCode"));
            JsonObject open = openApply(c, "paperContracts", s(o, "orderCode"));
            // A modified application replaces the one that waits for payment.
            check(open == null || i(open, "state") == 100, "该订单已申请纸质合同");
            if (open != null) {
                cancel(open);
            }
            double cost = d(c.db.config, "paperContractFee");
            JsonObject pc = delivery(c, obj("applyCode", c.db.newCode("PC"), "orderCode", s(o, "orderCode"),
                    "applyDate", Records.now()), "BC00000003", cost);
            pc.addProperty("costMoney", cost);
            total(pc, cost);
            c.add("paperContracts", pc);
            o.addProperty("isApplyPC", true);
            return obj("applyCode", s(pc, "applyCode"), "totalMoney", d(pc, "totalMoney"));
        });
        srv.auth("FETCH_DATA_BY_CODE", c -> {
            JsonObject pc = c.db.first("paperContracts", c.owner(), "applyCode", c.s("code"));
            return pc != null ? pc : c.need("paperContracts", "orderCode", c.s("code"), "纸质合同");
        });
        srv.auth("CANCEL_BY_ORDER", c -> {
            JsonObject pc = openApply(c, "paperContracts", c.s("orderCode"));
            check(pc != null && i(pc, "state") == 100, "纸质合同当前不能取消");
            cancel(pc);
            order(c, c.s("orderCode")).addProperty("isApplyPC", false);
            return pc;
        });
        srv.auth("FETCH_CART_BY_ORDER", c -> c.db.config.get("invoiceTypes"));
        srv.auth("FETCH_DISCOUNT_LIST", c -> c.db.config.get("invoiceFee"));
        srv.auth("REQUEST_INVOICE", c -> {
            JsonObject o = order(c, c.s("orderCode"));
            JsonObject open = openApply(c, "invoices", s(o, "orderCode"));
            check(open == null || i(open, "state") == 100, "该订单已申请发票");
            if (open != null) {
                cancel(open);
            }
            check(!empty(c.s("title"), null), "请填写发票抬头");
            // When invoices are charged: the profit (contract less product money) and the tax on it.
            JsonObject fee = c.db.config.has("invoiceFee") ? c.db.config.getAsJsonObject("invoiceFee") : new JsonObject();
            double profit = b(fee, "isFee") ? round(d(o, "totalMoney") - d(o, "productMoney")) : 0;
            double tax = round(profit * d(fee, "taxRate") / 100);
            JsonObject inv = delivery(c, obj("applyCode", c.db.newCode("FP"), "orderCode", s(o, "orderCode"),
                    "applyDate", Records.now(), "productMoney", d(o, "productMoney"), "invoiceMoney", d(o, "totalMoney"),
                    "content", c.s("invoiceContent")), "BC00000004", profit + tax);
            Records.patch(inv, c.body, "title", "headerType", "creditCode");
            inv.addProperty("taxMoney", tax);
            inv.addProperty("feeMoney", profit);
            total(inv, round(profit + tax));
            c.add("invoices", inv);
            o.addProperty("isApplyInvoice", true);
            return obj("applyCode", s(inv, "applyCode"), "totalMoney", d(inv, "totalMoney"), "totalPrice", d(inv, "totalMoney"));
        });
        srv.auth("FETCH_SUMMARY_BY_CODE", c -> {
            JsonObject inv = c.db.first("invoices", c.owner(), "applyCode", c.s("code"));
            return inv != null ? inv : c.need("invoices", "orderCode", c.s("code"), "发票申请");
        });
        srv.auth("FETCH_DISCOUNTS_BY_CODE", c -> {
            JsonObject inv = c.need("invoices", "applyCode", c.s("code"), "发票申请");
            check(i(inv, "state") == 100, "发票申请当前不能取消");
            cancel(inv);
            order(c, s(inv, "orderCode")).addProperty("isApplyInvoice", false);
            return null;
        });
    }

    /** A new order from product, date plan and counts, priced here; answers OrderSuccessBean. */
    private static Object book(Call c) {
        JsonObject p = c.need("products", "code", c.s("productCode"), "产品");
        check(i(c.store(), "storeSignStatus") != 200, "签约已过期，不能下单");
        JsonObject plan = null;
        for (JsonObject d : c.rows("dates", "productCode", s(p, "code"))) {
            if (i(d, "groupTime") == c.i("groupDateID") && i(d, "caseId") == c.i("productCaseID")) {
                plan = d;
            }
        }
        check(plan != null, "团期不存在");
        int adults = c.i("adultCount"), children = c.i("childCount"), rooms = c.i("roomCount");
        check(adults + children > 0, "请选择出游人数");
        check(adults + children <= i(plan, "inventory"), "余位不足");
        check(!empty(c.s("contract"), null) && !empty(c.s("phone"), null), "请填写联系人和手机号");
        double base = round(adults * d(plan, "adultSettPrice") + children * d(plan, "childSettPrice") + rooms * d(plan, "roomPrice"));
        JsonObject ins = empty(c.s("insuranceCode"), null) ? null : c.need("insurances", "code", c.s("insuranceCode"), "保险");
        double insurance = ins == null ? 0 : round((adults + children) * d(ins, "price"));
        double other = 0;
        JsonArray items = new JsonArray();
        for (JsonObject fee : c.rows("orderFees")) {
            double v = d(fee, "feeItemType") == 0 ? d(fee, "feeItemValue") : d(fee, "feeItemType") == 1
                    ? round((base + insurance) * d(fee, "feeItemValue") / 100) : 0;
            other += v;
            items.add(obj("feeName", s(fee, "feeItemName"), "feeMoney", v));
        }
        plan.addProperty("inventory", i(plan, "inventory") - adults - children);
        boolean realTime = i(p, "realTime") == 1;
        String code = c.db.newCode("D");
        JsonObject o = obj("orderCode", code, "code", code, "supplierOrderCode", c.db.newCode("GY"),
                "productCode", s(p, "code"), "productName", s(p, "name"), "productRecommend", s(p, "recommend"),
                "productClass", i(p, "productClass"), "productCaseName", s(plan, "groupCaseName"),
                "travelDate", s(plan, "dtTravelDate"), "groupTime", i(plan, "groupTime"), "caseId", i(plan, "caseId"),
                "adultCount", adults, "childCount", children, "roomCount", rooms,
                "productMoney", base, "realProductMoney", base, "insuranceMoney", insurance, "otherMoney", round(other),
                "totalMoney", round(base + insurance + other), "contractMoney", round(base + insurance + other),
                "insuranceCode", c.s("insuranceCode"), "insuranceName", ins == null ? "" : s(ins, "name"),
                "insurancePrice", ins == null ? 0 : d(ins, "price"), "otherFeeItem", items,
                "contact", c.s("contract"), "phone", c.s("phone"), "comment", c.s("comment"),
                "state", realTime ? 101 : 100, "stateDesc", realTime ? "待付款" : "待确认",
                "submitDate", Records.now(), "expireDate", Records.now().substring(0, 10) + " 23:59:59",
                "supplierName", s(p, "supplierName"), "supplierContact", s(p, "supplierContact"),
                "supplierPhone", s(p, "supplierPhone"), "supplierQQ", s(p, "supplierQQ"),
                "refundStatus", 0, "refundStatusDesc", "", "isApplyRefund", false, "isSavePersions", false,
                "isCtrip", false, "canChange", false, "cuOrderCode", c.s("cuOrderCode"));
        c.add("orders", o);
        if (!empty(c.s("cuOrderCode"), null)) {
            c.need("customerOrders", "code", c.s("cuOrderCode"), "客户订单").addProperty("status", 101);
        }
        return o;
    }

    /** OrderDetailBean: the order with its tourists, bill, e-contract, paper contract and invoice. */
    private static JsonObject orderDetail(Call c, JsonObject o) {
        JsonObject d = o.deepCopy();
        String code = s(o, "orderCode");
        d.add("persons", Records.json(c.rows("tourists", "orderCode", code)));
        d.add("bill", c.db.first("bills", c.owner(), "orderCode", code));
        d.add("ecInfo", c.db.first("econtracts", c.owner(), "orderCode", code));
        d.add("pcInfo", openApply(c, "paperContracts", code));
        // The latest invoice application, a cancelled one too (its detail offers to apply again).
        List<JsonObject> invoices = c.rows("invoices", "orderCode", code);
        d.add("invoiceInfo", invoices.isEmpty() ? null : invoices.get(invoices.size() - 1));
        // A paid order may apply for a paper contract and an invoice while it has none open.
        boolean paid = i(o, "state") == 102 || i(o, "state") == 103;
        d.addProperty("isApplyPC", paid && d.get("pcInfo").isJsonNull());
        d.addProperty("isApplyInvoice", paid && openApply(c, "invoices", code) == null);
        return d;
    }

    private static JsonObject order(Call c, String code) {
        return c.need("orders", "orderCode", code, "订单");
    }

    private static void setRefund(JsonObject order, JsonObject refund, int status, String desc) {
        refund.addProperty("refundStatus", status);
        refund.addProperty("statusDesc", desc);
        order.addProperty("refundStatus", status == 200 ? 0 : status);
        order.addProperty("refundStatusDesc", status == 200 ? "" : "退款" + desc);
    }

    /** The application of an order in a table (paper contract, invoice) that is not cancelled. */
    private static JsonObject openApply(Call c, String table, String orderCode) {
        for (JsonObject r : c.rows(table, "orderCode", orderCode)) {
            if (i(r, "state") != 200) {
                return r;
            }
        }
        return null;
    }

    /**
     * Fills delivery (pickup site or express), contact and the business's other fees into an application:
     * a fixed amount (type 0) or a percentage (type 1) of its own fee plus delivery.
     */
    private static JsonObject delivery(Call c, JsonObject apply, String business, double fee) {
        boolean self = c.b("isSelfExtract");
        apply.addProperty("isSelfExtract", self);
        Records.patch(apply, c.body, "contactName", "contactPhone", "contactAddress", "comment");
        if (self) {
            JsonObject site = c.need("pickupSites", "id", c.i("selfExtractID"), "自取点");
            apply.addProperty("selfExtractID", i(site, "id"));
            apply.addProperty("selfExtractName", s(site, "name"));
            apply.addProperty("selfExtractPhone", s(site, "phone"));
            apply.addProperty("expressMoney", d(site, "price"));
        } else {
            check(!empty(c.s("contactAddress"), null), "请填写收件地址");
            JsonObject ex = c.need("expresses", "expressCode", c.s("expressCode"), "快递");
            apply.addProperty("expressCode", s(ex, "expressCode"));
            apply.addProperty("expressName", s(ex, "expressName"));
            apply.addProperty("expressMoney", d(ex, "expressPrice"));
        }
        double other = 0;
        JsonArray items = new JsonArray();
        double base = fee + d(apply, "expressMoney");
        for (JsonObject item : c.db.rows("businessFees", null, r -> empty(s(r, "businessCode"), business))) {
            double v = i(item, "feeItemType") == 0 ? d(item, "feeItemValue")
                    : i(item, "feeItemType") == 1 ? round(base * d(item, "feeItemValue") / 100) : 0;
            other += v;
            items.add(obj("feeName", s(item, "feeItemName"), "feeMoney", v));
        }
        apply.addProperty("otherMoney", round(other));
        apply.add("otherFeeItems", items);
        return apply;
    }

    /** Sets the total (fee + express + other fees) and the state: to pay, or to send when free. */
    private static void total(JsonObject apply, double fee) {
        double total = round(fee + d(apply, "expressMoney") + d(apply, "otherMoney"));
        apply.addProperty("totalMoney", total);
        apply.addProperty("state", total > 0 ? 100 : 101);
        apply.addProperty("stateDesc", total > 0 ? "待付款" : "待发货");
    }

    private static void cancel(JsonObject apply) {
        apply.addProperty("state", 200);
        apply.addProperty("stateDesc", "已取消");
    }

    private static JsonObject newTourist(Call c, JsonObject order) {
        int max = i(order, "adultCount") + i(order, "childCount");
        check(c.rows("tourists", "orderCode", s(order, "orderCode")).size() < max, "游客人数已满" + max + "人");
        check(!b(order, "isSavePersions"), "游客信息已提交");
        return c.add("tourists", obj("iid", c.db.newId(), "orderCode", s(order, "orderCode")));
    }

    /** Completes a tourist or customer record: id type name, and the index letter of a Latin name. */
    private static void person(Call c, JsonObject p) {
        JsonElement types = c.db.config.get("idCardTypes");
        if (types != null) {
            for (JsonElement t : types.getAsJsonArray()) {
                if (i(t.getAsJsonObject(), "value") == i(p, "cardType")) {
                    p.addProperty("cardTypeName", s(t.getAsJsonObject(), "title"));
                }
            }
        }
        String name = String.valueOf(s(p, "name"));
        char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        if (first >= 'A' && first <= 'Z') {
            p.addProperty("Initial", String.valueOf(first));
        } else {
            p.remove("Initial"); // the app takes it from the name's pinyin
        }
    }

    private static List<JsonObject> products(Call c, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : c.db.rows("products", null, test)) {
            rows.add(withFavorite(c, p));
        }
        int sort = c.i("sortsType");
        if (sort == 5 || sort == 6) {
            // 5: price (settlement), 6: profit (retail less settlement), as the list's sort bar names them.
            Comparator<JsonObject> by = sort == 5 ? Comparator.comparingDouble(p -> d(p, "minSettPrice"))
                    : Comparator.comparingDouble(p -> d(p, "minSalesPrice") - d(p, "minSettPrice"));
            Collections.sort(rows, c.i("sortsMode") == 1 ? by.reversed() : by);
        }
        return rows;
    }

    private static JsonObject withFavorite(Call c, JsonObject p) {
        JsonObject out = p.deepCopy();
        out.addProperty("isFavorite", favorite(c, s(p, "code")) != null);
        return out;
    }

    private static JsonObject favorite(Call c, String code) {
        for (JsonObject f : c.rows("favorites")) {
            if (String.valueOf(code).equals(s(f, "productCode"))) {
                return f;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject p, String key) {
        return empty(key, null) || (s(p, "code") + s(p, "name") + s(p, "recommend") + s(p, "endCity")).contains(key);
    }

    private static boolean inList(JsonObject r, String key, String value) {
        if (empty(value, null)) {
            return true;
        }
        for (JsonElement e : list(r, key)) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray list(JsonObject r, String key) {
        JsonElement e = r.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean between(double v, String low, String high) {
        return (empty(low, null) || v >= Double.parseDouble(low)) && (empty(high, null) || v <= Double.parseDouble(high));
    }

    private static boolean hasDate(Call c, String code, String from, String to) {
        return (empty(from, null) && empty(to, null))
                || !c.db.rows("dates", null, d -> Records.same(d.get("productCode"), code)
                && within(s(d, "dtTravelDate"), from, to)).isEmpty();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
