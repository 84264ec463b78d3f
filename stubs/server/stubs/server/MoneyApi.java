/*
 * Stand-in for the app's backend (test-side stub, not part of the app): the cashier (pay channels,
 * balance payments with the pay password, vendor payments that stay pending), recharges and
 * transfers, receivables, funds accounts and their changes, profit withdrawal, bank cards.
 * Account types (AccountType): ATC0000002 cash (pays by balance), ATC0000003 margin, ATC0000004 profit.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.List;

import static stubs.server.Call.check;
import static stubs.server.Records.b;
import static stubs.server.Records.d;
import static stubs.server.Records.i;
import static stubs.server.Records.obj;
import static stubs.server.Records.s;
import static stubs.server.ShopApi.empty;
import static stubs.server.ShopApi.newestFirst;
import static stubs.server.TradeApi.round;

final class MoneyApi {
    private MoneyApi() {
    }

    private static final String BALANCE = "PCC0000005";

    /**
     * What a business type pays for: table, code key, amount key, state key, state-description key,
     * the state that waits for payment, the state and description once paid.
     */
    private static final String[][] TARGETS = {
            {"BC00000001", "orders", "orderCode", "totalMoney", "state", "stateDesc", "101", "102", "已付款"},
            {"BC00000010", "orders", "orderCode", "totalMoney", "state", "stateDesc", "101", "102", "已付款"},
            {"BC00000002", "econtracts", "applyCode", "totalMoney", "state", "stateDesc", "100", "110", "待填写"},
            {"BC00000003", "paperContracts", "applyCode", "totalMoney", "state", "stateDesc", "100", "101", "待发货"},
            {"BC00000004", "invoices", "applyCode", "totalMoney", "state", "stateDesc", "100", "101", "待开票"},
            {"BC00000005", "signs", "contractCode", "totalMoney", "contractStatus", "contractStatusDesc", "100", "101", "已签约"},
            {"BC00000011", "bills", "billCode", "billMoney", "billStatus", "billStatusDesc", "101", "103", "已付款"},
    };

    static void register(StandInServer srv) {
        // ---- cashier ----
        srv.auth("FETCH_LINKED_ORDER", c -> {
            boolean recharge = "BC00000006".equals(c.s("business"));
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject ch : c.rows("payChannels")) {
                if (!(recharge && BALANCE.equals(s(ch, "payChannel")))) {
                    JsonObject row = ch.deepCopy();
                    if (BALANCE.equals(s(ch, "payChannel"))) {
                        row.addProperty("payWayBalance", d(c.srv.cashAccount(c.account), "accountMoney"));
                    }
                    out.add(row);
                }
            }
            return out;
        });
        srv.auth("PAY_ORDER", c -> {
            JsonObject channel = c.need("payChannels", "payWayCode", c.s("payWay"), "支付方式");
            String[] t = target(c.s("business"));
            JsonObject rec = c.need(t[1], t[2], c.s("orderCode"), "待支付的业务");
            check(t[6].equals(s(rec, t[4])), "该业务当前不需支付");
            // A payment still waiting at a vendor: code 5 asks first; the app's second try cancels it.
            List<JsonObject> waiting = waiting(c);
            if (!waiting.isEmpty() && !c.b("isCancelTrade")) {
                throw new Call.Fail(5, "该业务有一笔未完成的支付，确定取消并重新支付吗？");
            }
            for (JsonObject p : waiting) {
                p.addProperty("state", 200);
            }
            double due = "signs".equals(t[1]) ? d(rec, "managePrice") + d(rec, "marginPrice") + d(rec, "otherMoney") : d(rec, t[3]);
            if (!BALANCE.equals(s(channel, "payChannel"))) {
                return vendorPayment(c, channel, c.s("business"), c.s("orderCode"), due);
            }
            check(!empty(c.s("payPassword"), null), "请输入支付密码");
            c.checkPayPassword(c.s("payPassword"));
            JsonObject cash = c.srv.cashAccount(c.account);
            check(d(cash, "accountMoney") >= due, "余额不足，支付失败");
            change(c, cash, -due, "支付" + c.s("orderCode"));
            c.add("payments", obj("business", c.s("business"), "orderCode", c.s("orderCode"), "payWay", c.s("payWay"),
                    "money", due, "state", 101, "time", Records.now()));
            if ("signs".equals(t[1])) {
                ShopApi.sign(c.account, rec);
            } else {
                rec.addProperty(t[4], Integer.parseInt(t[7]));
                rec.addProperty(t[5], t[8]);
            }
            if ("orders".equals(t[1])) {
                rec.addProperty("isApplyRefund", true);
            }
            return null;
        });
        srv.auth("TOP_UP", c -> {
            JsonObject channel = c.need("payChannels", "payWayCode", c.s("payWay"), "支付方式");
            check(c.d("topupMoney") > 0, "请输入充值金额");
            String code = c.db.newCode("CZ");
            c.add("recharges", obj("topupCode", code, "channelCode", c.s("payWay"), "channelName", s(channel, "payWayName"),
                    "createDate", Records.now(), "topupMoney", c.d("topupMoney"), "topupFee", round(c.d("totalMoney") - c.d("topupMoney")),
                    "state", 100, "stateDesc", "待支付"));
            return vendorPayment(c, channel, "BC00000006", code, c.d("totalMoney"));
        });
        srv.auth("FETCH_BUSINESS_ORDER", c -> {
            String[] t = target(c.s("business"));
            return c.db.first(t[1], c.owner(), t[2], c.s("orderCode"));
        });
        srv.auth("FETCH_BUSINESS_ORDER_DETAIL", c -> {
            for (JsonObject p : waiting(c)) {
                p.addProperty("state", 200);
            }
            return null;
        });
        srv.auth("BY_PAY_WAY", c -> c.db.rows("transferAccounts", null, r -> empty(s(r, "payWay"), c.s("payWay"))));
        srv.auth("PAY_BY_CARD", c -> {
            check(c.d("money") > 0, "请输入汇款金额");
            JsonObject card = c.need("transferAccounts", "code", c.s("cardCode"), "收款账户");
            c.add("recharges", obj("topupCode", c.db.newCode("HK"), "channelCode", c.s("payWay"), "channelName", "转账汇款",
                    "createDate", Records.now(), "topupMoney", c.d("money"), "topupFee", 0, "state", 100, "stateDesc", "待确认",
                    "accountNo", s(card, "accountNo"), "comment", c.s("comment")));
            return null;
        });
        srv.auth("FETCH_TRAFFIC_PAGE", c -> c.page(newestFirst(c.rows("recharges"), "createDate")));
        srv.auth("FETCH_INCOME", c -> {
            JsonObject ex = c.part("exclusive");
            if (!ex.has("accountStatus")) {
                ex.addProperty("accountStatus", 0);
            }
            return ex;
        });
        srv.auth("FETCH_SELF_GROUPS", c -> {
            JsonObject ex = c.part("exclusive");
            check(i(ex, "accountStatus") != 101, "专属账户已开通");
            JsonObject bank = c.db.config.has("exclusiveBank") ? c.db.config.getAsJsonObject("exclusiveBank") : new JsonObject();
            Records.patch(ex, bank, "accountOpenBank", "bankName", "bankImg");
            ex.addProperty("accountStatus", 101);
            ex.addProperty("accountName", s(c.user(), "userRealName"));
            ex.addProperty("accountNo", "6200" + (100000000000L + c.db.newId()));
            return null;
        });

        // ---- receivables (a customer pays the consultant through a shared page) ----
        srv.auth("FETCH_COMMUNITY_ADS", c -> c.db.config.get("receivablesComment"));
        srv.auth("FETCH_ROOM_OPTIONS", c -> c.db.config.get("recvRechargeFee"));
        srv.auth("SUBMIT_FEE", c -> {
            check(c.d("money") > 0, "请输入收款金额");
            JsonObject r = c.add("receivables", obj("chargeCode", c.db.newCode("SK"), "chargeMoney", c.d("money"),
                    "chargeFee", c.d("fee"), "comment", c.s("comment"), "createDate", Records.now(), "status", 100,
                    "statusDesc", "待付款", "payChannelName", ""));
            return share(c, r);
        });
        srv.auth("FETCH_FEE_PAGE", c -> c.page(newestFirst(c.rows("receivables"), "createDate")));
        srv.auth("ITEM_BY_CODE_CACHED", c -> c.need("receivables", "chargeCode", c.s("code"), "收款单"));
        srv.auth("ITEM_DETAIL_BY_CODE", c -> share(c, c.need("receivables", "chargeCode", c.s("code"), "收款单")));

        // ---- funds accounts, profit withdrawal ----
        srv.auth("FETCH_TASK_LIST", c -> {
            c.srv.cashAccount(c.account);
            return c.rows("funds");
        });
        srv.auth("FETCH_BY_ACCOUNT_TYPE", c -> "ATC0000002".equals(c.s("accountTypeCode")) ? c.srv.cashAccount(c.account)
                : c.need("funds", "accountTypeCode", c.s("accountTypeCode"), "账户"));
        srv.auth("SEARCH_LIST_BY_CODE", c -> c.page(newestFirst(c.rows("fundChanges", "accountCode", s(c.filter(), "code")), "recordDate")));
        srv.auth("FETCH_HOT_ROUTES", c -> extractConfig(c));
        srv.auth("FETCH_POPULAR_ROUTES", c -> {
            JsonObject profit = profitAccount(c);
            JsonObject conf = extractConfig(c);
            return obj("accCode", s(profit, "accountCode"), "accDesc", s(profit, "accountDescription"),
                    "money", d(profit, "accountMoney"), "remainingMoney", taxFreeLeft(c, conf), "noTaxMoney", d(conf, "noTaxMoney"),
                    "isCollectTax", b(conf, "isCollectTax"), "isBindBank", !c.rows("bankCards").isEmpty(),
                    "isExtracting", !c.rows("extracts", "status", 100).isEmpty());
        });
        srv.auth("EXTRACT_MONEY", c -> {
            c.checkPayPassword(c.s("payPassword"));
            JsonObject card = c.need("bankCards", "code", c.s("bankCardCode"), "银行卡");
            JsonObject profit = profitAccount(c);
            double money = c.d("extractMoney");
            check(money > 0, "请输入提现金额");
            check(money <= d(profit, "accountMoney"), "可提现金额不足");
            check(c.rows("extracts", "status", 100).isEmpty(), "已有提现申请正在处理");
            JsonObject conf = extractConfig(c);
            // Tax falls only on the part above what is left of this month's tax-free amount.
            double tax = b(conf, "isCollectTax") ? round(Math.max(0, money - taxFreeLeft(c, conf)) * d(conf, "taxRate") / 100) : 0;
            change(c, profit, -money, "利润提现");
            c.add("extracts", obj("code", c.db.newCode("TX"), "applyTime", Records.now(), "bank", s(card, "bankName"),
                    "bankAccCode", s(card, "cardCode"), "bankAccName", s(card, "cardName"), "money", money, "tax", tax,
                    "status", 100, "statusDesc", "处理中", "comment", ""));
            return null;
        });
        srv.auth("FETCH_INSURANCE_PAGE", c -> c.page(newestFirst(c.rows("extracts"), "applyTime")));

        // ---- bank cards ----
        srv.auth("FETCH_BANK_CARDS", c -> c.rows("bankCards"));
        srv.auth("FETCH_REGIONS", c -> c.rows("banks"));
        srv.auth("BIND_BANK_CARD", c -> {
            String no = String.valueOf(c.s("bankNo")).replace(" ", "");
            check(no.matches("\\d{12,19}"), "请输入正确的银行卡号");
            check(c.rows("bankCards", "cardCode", no).isEmpty(), "该银行卡已绑定");
            JsonObject bank = c.need("banks", "code", c.s("bankCode"), "银行");
            c.add("bankCards", obj("code", c.db.newCode("BK"), "bankCode", c.s("bankCode"), "bankName", s(bank, "name"),
                    "bankImg", s(bank, "img"), "cardCode", no, "cardName", c.s("realName")));
            return null;
        });
        srv.auth("VERIFY_PAY_PASSWORD", c -> {
            c.checkPayPassword(c.s("payPassword"));
            c.db.table("bankCards").remove(c.need("bankCards", "code", c.s("code"), "银行卡"));
            return null;
        });
    }

    private static String[] target(String business) {
        for (String[] t : TARGETS) {
            if (t[0].equals(business)) {
                return t;
            }
        }
        throw new Call.Fail(3, "不支持的业务类型");
    }

    /** The payments of the call's business and orderCode that still wait at a vendor. */
    private static List<JsonObject> waiting(Call c) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject p : c.rows("payments", "orderCode", c.s("orderCode"))) {
            if (i(p, "state") == 100 && Records.same(p.get("business"), c.s("business"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** A vendor payment (WeChat, UnionPay) that waits for the vendor: its SDK parameters. */
    private static Object vendorPayment(Call c, JsonObject channel, String business, String code, double money) {
        String id = StandInServer.randomHex(10);
        c.add("payments", obj("business", business, "orderCode", code, "payWay", s(channel, "payWayCode"),
                "money", money, "state", 100, "time", Records.now(), "tradeNo", id));
        if ("PCC0000001".equals(s(channel, "payChannel"))) {
            // The WeChat Pay app parameters are filler: appId and partnerId are fixed text and
            // sign is random hex, not a signature over the other fields, so the WeChat SDK cannot
            // complete this payment as it would with a real prepay order.
            return obj("appId", "stand-in", "partnerId", "stand-in", "prepayId", id, "package", "Sign=WXPay",
                    "noncestr", StandInServer.randomHex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", StandInServer.randomHex(16));
        }
        // The tn is random hex made here, not a transaction number issued by UnionPay, so the
        // UnionPay SDK cannot complete a payment with it either.
        return obj("tn", id);
    }

    /** Moves money on a funds account and records the change (FundChanage). */
    private static void change(Call c, JsonObject account, double money, String comment) {
        double balance = round(d(account, "accountMoney") + money);
        account.addProperty("accountMoney", balance);
        c.add("fundChanges", obj("code", c.db.newCode("ZJ"), "accountCode", s(account, "accountCode"), "recordDate",
                Records.now(), "comment", comment, "type", money < 0 ? "支出" : "收入", "money", money, "balance", balance));
    }

    private static JsonObject profitAccount(Call c) {
        JsonObject p = c.db.first("funds", c.owner(), "accountTypeCode", "ATC0000004");
        if (p == null) {
            p = c.add("funds", obj("accountCode", c.db.newCode("AC"), "accountTypeCode", "ATC0000004",
                    "accountTypeName", "利润账户", "accountMoney", 0));
        }
        return p;
    }

    /** This month's tax-free withdrawal amount less what this month's withdrawals took. */
    private static double taxFreeLeft(Call c, JsonObject conf) {
        double left = d(conf, "noTaxMoney");
        for (JsonObject e : c.rows("extracts")) {
            if (String.valueOf(s(e, "applyTime")).startsWith(Records.now().substring(0, 7))) {
                left -= d(e, "money");
            }
        }
        return Math.max(0, round(left));
    }

    private static JsonObject extractConfig(Call c) {
        return c.db.config.has("profitExtract") ? c.db.config.getAsJsonObject("profitExtract") : obj("isCollectTax", false, "taxRate", 0);
    }

    /** ReceivablesBean {title, desc, url}: the page a customer opens to pay the consultant. */
    private static JsonObject share(Call c, JsonObject r) {
        return obj("title", s(c.user(), "userRealName") + "的收款单", "desc", "收款金额 " + d(r, "chargeMoney") + " 元",
                "url", c.srv.url() + "/static/receivable-" + s(r, "chargeCode") + ".html");
    }
}
