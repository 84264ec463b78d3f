/*
 * Wraps the app's server calls in static methods. Each method packs its arguments into a
 * JsonParams body under fixed key names and hands it, with an endpoint constant from ApiUrls, to a
 * newly created AuthHttpUtil. Most methods use request(context, url, params, flag, callback).
 * Others use doRequest, which takes an extra isAllow flag before the url; that flag is either
 * passed through from the caller or fixed. Nothing is returned: results reach the caller only
 * through the HttpCallback, or through the TextResponseHandler in the single AbOkHttpUtil GET. The
 * class holds no state, so calls may be made in any order. Every password argument goes through
 * EncryptionUtil before it is put.
 */
package com.ixdetra.zlt.http;

import android.content.Context;
import android.os.Build;

import com.ab.util.StringUtils;
import com.ab.asynchttp.AbOkHttpUtil;
import com.ab.http.JsonParams;
import com.ab.http.FormParams;
import com.ab.http.TextResponseHandler;
import com.ixdetra.nativelib.EncryptionUtil;
import com.ixdetra.zlt.bean.GuestBean;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.enums.ExplainPage;
import com.ixdetra.zlt.enums.PurchaseStatus;
import com.ixdetra.zlt.enums.SalesChannel;
import com.ixdetra.zlt.enums.ShareChannel;
import com.ixdetra.zlt.enums.SmsScene;
import com.ixdetra.zlt.model.ProductFilter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class declares no fields. Each call builds its own params object
 * and, except for the few methods that delegate or use AbOkHttpUtil, its own AuthHttpUtil, so
 * nothing carries over from one call to the next.
 */
public class ApiRequests {
    /**
     * Sends code under the key code to ITEM_BY_CODE through request, with the trailing flag true.
     * Several methods below send this same one-key body and differ only in the ApiUrls constant
     * and that flag, so choosing among them chooses the endpoint, not the payload.
     */
    public static void fetchItemByCode(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.ITEM_BY_CODE, params, true, callback);
    }

    /**
     * Same shape as fetchItemByCode, but the key is orderCode. The server receives orderCode, so
     * this call is not interchangeable with a code-keyed one.
     */
    public static void fetchOrderByOrderCode(Context context,String orderCode, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("orderCode", orderCode);
        new AuthHttpUtil().request(context, ApiUrls.ORDER_BY_ORDER_CODE, params, true, callback);
    }

    /**
     * Body identical to fetchItemByCode. It differs only in posting to ITEM_BY_CODE_UNCACHED and
     * passing false as the trailing flag.
     */
    public static void fetchItemByCodeUncached(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.ITEM_BY_CODE_UNCACHED, params, false, callback);
    }
    /**
     * Also sends only code, here to ITEM_BY_CODE_NO_LOGIN with the trailing flag false. It still
     * goes through AuthHttpUtil.request like its neighbours, so the endpoint constant is the only
     * thing that sets it apart in this class.
     */
    public static void fetchItemByCodeNoLogin(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.ITEM_BY_CODE_NO_LOGIN, params, false, callback);
    }
    /**
     * payWay is passed through as a string with no check. A null payWay reaches JsonParams.put
     * unchanged.
     */
    public static void fetchByPayWay(Context context,String payWay, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("payWay", payWay);
        new AuthHttpUtil().request(context, ApiUrls.BY_PAY_WAY, params, true, callback);
    }

    /**
     * Same body as fetchItemByCode, sent to ITEM_BY_CODE_CACHED with the trailing flag true.
     * Compare fetchItemByCodeUncached, which uses the other constant and false.
     */
    public static void fetchItemByCodeCached(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.ITEM_BY_CODE_CACHED, params, true, callback);
    }

    /**
     * Keeps the AuthHttpUtil in a local before calling it, which changes nothing against the
     * inline form used elsewhere: one code key, CODE_DETAIL_RECORD, trailing flag true.
     */
    public static void fetchCodeDetailRecord(Context context,String code, HttpCallback callback){
        AuthHttpUtil authHttpUtil = new AuthHttpUtil();
        JsonParams params = new JsonParams();
        params.put("code", code);
        authHttpUtil.request(context, ApiUrls.CODE_DETAIL_RECORD, params, true, callback);
    }
    /**
     * The endpoint is ITEM_DETAIL_BY_CODE whatever the H suffix suggests; the constant decides
     * which server call runs.
     */
    public static void fetchItemByCodeH(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.ITEM_DETAIL_BY_CODE, params, true, callback);
    }

    /**
     * Sends an orderCode key to ORDER_DETAIL_BY_ORDER_CODE. fetchOrderBillByOrderCode below builds
     * the same body for ORDER_BILL_BY_ORDER_CODE.
     */
    public static void fetchOrderDetailByOrderCode(Context context,String orderCode, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("orderCode", orderCode);
        new AuthHttpUtil().request(context, ApiUrls.ORDER_DETAIL_BY_ORDER_CODE, params, true, callback);
    }

    /**
     * Same orderCode body as the detail call, different endpoint constant, same trailing flag
     * true.
     */
    public static void fetchOrderBillByOrderCode(Context context,String orderCode, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("orderCode", orderCode);
        new AuthHttpUtil().request(context, ApiUrls.ORDER_BILL_BY_ORDER_CODE, params, true, callback);
    }

    /**
     * Posts to ITEM_RECORD_BY_CODE; the K suffix in the name tells nothing about the endpoint.
     */
    public static void fetchItemByCodeK(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.ITEM_RECORD_BY_CODE, params, true, callback);
    }

    /**
     * Latitude and longitude are put with an extra argument of 6, a form no other field here uses,
     * while action goes in as a plain int. The call uses doRequest with isAllow fixed to false, so
     * callers cannot change that flag through this method.
     */
    public static void sendLocationAction(Context context,double latitude, double longitude, int action, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("latitude", latitude, 6);
        params.put("longitude", longitude, 6);
        params.put("action", action);
        new AuthHttpUtil().doRequest(context, false, ApiUrls.LOCATION_ACTION, params, true, callback);
    }

    /**
     * topupMoney and totalMoney are sent as two separate doubles with no check that they relate.
     * Any difference between them is left to the caller and the server. The trailing flag is
     * false.
     */
    public static void sendTopUp(Context context,double topupMoney, double totalMoney, String payWay, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("topupMoney",topupMoney);
        params.put("totalMoney",totalMoney);
        params.put("payWay",payWay);
        new AuthHttpUtil().request(context, ApiUrls.TOP_UP, params, false, callback);
    }


    /**
     * The raw payPassword never enters the body: the key payPassword holds the result of
     * EncryptionUtil.getPayPassword instead. Like sendLocationAction, this uses doRequest with
     * isAllow fixed to false, and the trailing flag is false as well.
     */
    public static void sendExtractMoney(Context context,double extractMoney,
                                        String bankCardCode, double extractTax, String extractWay,
                                        String payPassword, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("extractMoney",extractMoney);
        params.put("bankCardCode",bankCardCode);
        params.put("extractTax",extractTax);
        params.put("extractWay",extractWay);
        params.put("payPassword", EncryptionUtil.getPayPassword(context, payPassword));
        new AuthHttpUtil().doRequest(context, false, ApiUrls.EXTRACT_MONEY, params,false, callback);
    }
    /**
     * 查询不同status订单列表
     *
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     * @param sortsType 排序字段
     * @param sortsMode 排序方式
     * @param status 订单状态
     * @param callback 回调
     */
    public static void fetchOrdersByStatus(Context context,
                                           int pageIndex, int pageSize, int sortsType,
                                           int sortsMode, PurchaseStatus status,
                                           HttpCallback callback){
        // pageIndex, pageSize, sortsType and sortsMode go in as plain ints at the top level.
        // Nothing here checks ranges, so a zero or negative page index reaches the server
        // unchanged.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("sortsType", sortsType);
        params.put("sortsMode", sortsMode);
        // getCode is called on status, so a null status throws NullPointerException here and no
        // request is sent.
        params.put("status", status.getCode());
        new AuthHttpUtil().request(context, ApiUrls.ORDERS_BY_STATUS, params, true, callback);
    }

    /**
     * 搜索产品
     */
    public static void requestProductList(Context context,
                                      int pageIndex, int pageSize, int sortsType, int sortsMode,
                                      ProductFilter filter, HttpCallback callback){
        // Paging and sorting sit at the top level, while every search condition goes into a second
        // JsonParams that is attached as searchFilter once it is filled. filter must not be null,
        // since its getters are called unguarded below.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("sortsType", sortsType);
        params.put("sortsMode", sortsMode);

        JsonParams searchFilter = new JsonParams();
        // getSearchkey is the first call made on filter, so a null filter fails here with
        // NullPointerException before any request is built.
        searchFilter.put("key", filter.getSearchkey());

        // supplier，themeClass，startCity 字段如果是“不限”，那么传入空字符串，否则传入原值
        String supplier = filter.getSupplier();
        // The literal is the receiver of equals, so a null supplier does not throw; it takes the
        // else branch and is put as null. For example, "不限" becomes "" and "abc" stays "abc".
        if ("不限".equals(supplier)) {
            searchFilter.put("supplier", "");
        } else {
            searchFilter.put("supplier", filter.getSupplier());
        }

        String themeClass = filter.getThemeClass();
        // themeClass gets the same treatment: "不限" is sent as "", and any other value, null
        // included, is passed on.
        if ("不限".equals(themeClass)) {
            searchFilter.put("themeClass", "");
        } else {
            searchFilter.put("themeClass", filter.getThemeClass());
        }

        String startCity = filter.getStartCity();
        // startCity is mapped the same way as supplier and themeClass, and this is the last field
        // that gets the "不限" check.
        if ("不限".equals(startCity)) {
            searchFilter.put("startCity", "");
        } else {
            searchFilter.put("startCity", filter.getStartCity());
        }

        // endCity and every field after it are copied without the "不限" check, so a filter holding
        // "不限" in endCity sends that text as it stands.
        searchFilter.put("endCity", filter.getEndCity());

        // Times, prices and days are each sent as a begin/end pair taken straight from the filter.
        // Nothing here checks that begin comes before end.
        searchFilter.put("beginTime", filter.getBeginTime());
        searchFilter.put("endTime", filter.getEndTime());

        searchFilter.put("beginPrice", filter.getBeginPrice());
        searchFilter.put("endPrice", filter.getEndPrice());

        searchFilter.put("beginDay", filter.getBeginDay());
        searchFilter.put("endDay", filter.getEndDay());

        searchFilter.put("productClass", filter.getProductClass());
        searchFilter.put("type", filter.getType());
        searchFilter.put("listCode", filter.getListCode());

        // The key is comboCode while the value comes from getCombCode. The key string is what the
        // server receives, so it must stay as written.
        searchFilter.put("comboCode", filter.getCombCode());


        // searchFilter is attached only after all its fields are put, so the server gets the
        // conditions nested under one searchFilter key.
        params.put("searchFilter", searchFilter);
        new AuthHttpUtil().request(context, ApiUrls.SEARCH_PRODUCTS, params, true, callback);
    }


    /**
     * Sends only paging keys. fetchPageN, fetchPageF, fetchPageE, fetchTouristPage and
     * getExtractRecordList build the same body and differ only in the ApiUrls constant.
     */
    public static void fetchPage(Context context,int pageIndex, int pageSize, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_PAGE, params, true, callback);
    }

    /**
     * 根据code搜索列表
     *
     * @param pageIndex 页码索引
     * @param pageSize 每页显示的条目数
     * @param code 编码
     */
    public static void searchByCode(Context context,
                                    int pageIndex, int pageSize, String code, HttpCallback callback){
        // code is nested inside a searchFilter object rather than placed at the top level as in
        // fetchItemByCode. getFundChangePage builds the same nesting for SEARCH_LIST_BY_CODE.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        JsonParams searchFilter = new JsonParams();;
        searchFilter.put("code", code);
        params.put("searchFilter", searchFilter);
        new AuthHttpUtil().request(context, ApiUrls.SEARCH_BY_CODE, params, true, callback);
    }

    /**
     * @param id id
     */
    public static void fetchById(Context context,int id, HttpCallback callback){
        // id is a primitive int, so it cannot be null; a 0 is sent like any other value.
        JsonParams params = new JsonParams();
        params.put("id", id);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BY_ID, params, true, callback);
    }

    /**
     * 首页数据
     */
    public static void fetchHomeIndex(Context context,TextResponseHandler httpHandler){
        // This is the only call that bypasses AuthHttpUtil. It uses AbOkHttpUtil with a fixed
        // path on ApiUrls.SERVER, a g instance as params and an h handler instead of an
        // HttpCallback. visitor is always "zlt".
        AbOkHttpUtil httpUtil = new AbOkHttpUtil(context);
        FormParams params = new FormParams();
        params.put("visitor", "zlt");
        // The path is appended to ApiUrls.SERVER as text, so a SERVER value that already ends in a
        // slash would produce a double slash in the URL.
        httpUtil.get(ApiUrls.SERVER + "/api/home/index", params, true, httpHandler);
    }

    /**
     * 获取协议
     */
    public static void fetchAgreement(Context context,ExplainPage explainPage, HttpCallback callback){
        // The agreement is identified by explainPage.getLabel(), not by getCode() as the other
        // enum-based calls use. A null explainPage throws before the request is built.
        JsonParams params = new JsonParams();
        params.put("agreementCode", explainPage.getLabel());
        new AuthHttpUtil().request(context, ApiUrls.FETCH_AGREEMENT, params, true, callback);
    }
    /**
     * 分享
     */
    public static void shareContent(Context context,SalesChannel salesChannel,
                                    ShareChannel shareChannel,
                                    String shareFK, HttpCallback callback){
        // The sales channel's code goes out under shareType, and the share channel's code under
        // shareChannel. getCode is called on both enums, so neither may be null. shareFK is passed
        // through unchanged.
        JsonParams params = new JsonParams();
        params.put("shareType", salesChannel.getCode());
        params.put("shareChannel", shareChannel.getCode());
        params.put("shareFK", shareFK);
        new AuthHttpUtil().request(context, ApiUrls.SHARE_CONTENT, params, false, callback);
    }

    public static void fetchHome(Context context,HttpCallback callback){
        // Passes null as params, so this endpoint receives no body from this class. Whatever
        // AuthHttpUtil does with a null body applies equally to every other null-params call
        // below.
        new AuthHttpUtil().request(context, ApiUrls.FETCH_HOME, null, true, callback);
    }

    /**
     *  保存联系人
     * @param guestId   id
     * @param name   联系人名称
     * @param mobilePhone   手机号码
     * @param cardType   证件类型
     * @param cardNo   证件号码
     * @param sex   性别
     * @param birthDay   出生日期
     * @param nationality   国籍
     * @param isAdult   是否成年人
     * @param callback   回调
     */
    public static void saveGuest(Context context,Integer guestId,String name,String mobilePhone,
                                 int cardType,String cardNo, Integer sex,String birthDay,int nationality,
                                 Boolean isAdult, HttpCallback callback){
        // guestId, sex and isAdult are boxed types, so a caller may pass null for them. cardType
        // and nationality are primitives and always carry a number. Each value is put under the
        // key matching its parameter name.
        JsonParams params = new JsonParams();
        params.put("guestId", guestId);
        params.put("name", name);
        params.put("mobilePhone", mobilePhone);
        params.put("cardType", cardType);
        params.put("cardNo", cardNo);
        params.put("sex", sex);
        params.put("birthDay", birthDay);
        params.put("nationality", nationality);
        params.put("isAdult", isAdult);
        new AuthHttpUtil().request(context, ApiUrls.SAVE_GUEST, params, true, callback);
    }

    /**
     * 申请合同
     *
     * @param orderCode 订单编码
     * @param contractMoney 合同金额
     * @param fee 手续费
     * @param callback 回调
     */
    public static void submitContract(Context context,String orderCode, double contractMoney,
                                 double fee,HttpCallback callback){
        // contractMoney and fee are sent as given; this method computes no total from them and
        // checks no sign.
        JsonParams params = new JsonParams();
        params.put("orderCode", orderCode);
        params.put("contractMoney", contractMoney);
        params.put("fee", fee);
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_CONTRACT, params, false, callback);
    }

    /**
     * @param code 编码
     * @param source 来源
     * @param callback 回调
     */
    public static void fetchBySourceCode(Context context,String code,int source,HttpCallback callback){
        // source is an int put next to code; no mapping of source values is done here.
        JsonParams params = new JsonParams();
        params.put("code", code);
        params.put("source", source);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BY_SOURCE_CODE, params, true, callback);
    }

    /**
     * @param phoneToken token
     * @param sendCodeType 发送验证码的场景
     * @param callback 回调
     */
    public static void sendTokenRequest(Context context,String phoneToken,
                                        SmsScene sendCodeType, HttpCallback callback){
        // The phone token goes under token and the scene enum's code under type. A null
        // sendCodeType throws before the request is sent.
        AuthHttpUtil httpUtil = new AuthHttpUtil();
        JsonParams params = new JsonParams();
        params.put("token", phoneToken);
        params.put("type", sendCodeType.getCode());
        httpUtil.request(context, ApiUrls.SEND_TOKEN_REQUEST, params, true, callback);
    }

    /**
     * 获取手机验证码
     *
     * @param phone 手机号码
     * @param sendCodeType 发送验证码的场景
     * @param deviceId code
     * @param ticket verifyCode
     * @param callback 回调
     */
    public static void sendVerifyCode(Context context,String phone,
                             SmsScene sendCodeType,
                             String deviceId,
                             String ticket, HttpCallback callback){
        // The keys do not follow the parameter names: deviceId is sent as code and ticket as
        // verifyCode. Any change here must keep the key strings the endpoint reads.
        AuthHttpUtil httpUtil = new AuthHttpUtil();
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("type", sendCodeType.getCode());
        params.put("code", deviceId);
        params.put("verifyCode", ticket);
        httpUtil.request(context, ApiUrls.SEND_VERIFY_CODE, params, true, callback);
    }

    /**
     * @param sitecode 分站编码
     * @param callback 回调
     */
    public static void requestHotSearch(Context context,String sitecode, HttpCallback callback){
        // sitecode is sent with a lower-case c, unlike the siteCode key in fetchBySite and
        // submitRealNameAuth. The endpoint is FETCH_BY_SITE_CODE.
        JsonParams params = new JsonParams();
        params.put("sitecode", sitecode);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BY_SITE_CODE, params, true, callback);
    }

    /**
     * 支付订单
     */
    public static void payOrder(Context context,String business, String orderCode,
                                double payMoney, double totalMoney, String payWay,
                                boolean isCancelTrade, HttpCallback callback){
        // Delegates with null as the password, so the body is built by payOrderWithPassword.
        // Whether the payPassword key is then left out depends on StringUtils.isEmpty treating
        // null as empty.
        payOrderWithPassword(context, business, orderCode, payMoney,
                totalMoney, payWay, isCancelTrade, null, callback);
    }

    /**
     * 支付订单，支付密码为空时不传
     */
    public static void payOrderWithPassword(Context context,String business,
                                            String orderCode,double payMoney,
                                            double totalMoney, String payWay,
                                            boolean isCancelTrade, String payPassword,
                                            HttpCallback callback){

        // business, both amounts, orderCode and payWay are copied as given. payMoney and
        // totalMoney are not compared, so a part payment and the full total can differ freely.
        JsonParams params = new JsonParams();
        params.put("business", business);
        params.put("payMoney", payMoney);
        params.put("totalMoney", totalMoney);
        params.put("orderCode", orderCode);
        params.put("payWay", payWay);
        // terminal is the fixed text APP for every payment built here; fetchLinkedOrder sends the
        // same constant.
        params.put("terminal", "APP");
        params.put("isCancelTrade", isCancelTrade);
        // A password is encrypted and added only when it is not empty, which lets one method serve
        // payments with and without a password. For example, payOrder's null skips the key, while
        // a six-digit password adds its encrypted form.
        if (!StringUtils.isEmpty(payPassword)) {
            params.put("payPassword", EncryptionUtil.getPayPassword(context, payPassword));
        }
        new AuthHttpUtil().request(context, ApiUrls.PAY_ORDER, params, false, callback);
    }

    /**
     * 预定产品
     */
    public static void bookProduct(Context context,String productCode, String cuOrderCode,
                                   int adultCount, int childCount,
                                   int roomCount, int groupDateId,
                                   int productCaseId, String contract,
                                   String phone, String comment,
                                   double totalMoney, String insuranceCode,
                                   HttpCallback callback){
        // The two ids go out under groupDateID and productCaseID with a capital ID, while the
        // parameters are spelled groupDateId and productCaseId. The key strings are what the
        // server reads.
        JsonParams params = new JsonParams();
        params.put("cuOrderCode", cuOrderCode);
        params.put("productCode", productCode);
        params.put("adultCount", adultCount);
        params.put("childCount", childCount);
        params.put("roomCount", roomCount);
        params.put("groupDateID", groupDateId);
        params.put("productCaseID", productCaseId);

        params.put("contract", contract);
        params.put("phone", phone);
        params.put("comment", comment);
        // totalMoney is sent as supplied. No total is computed here from adultCount, childCount or
        // roomCount.
        params.put("totalMoney", totalMoney);
        params.put("insuranceCode", insuranceCode);

        new AuthHttpUtil().request(context, ApiUrls.BOOK_PRODUCT, params, false, callback);
    }

    public static void sendSmsCode(Context context, String phone, String smsCode,
                                   SmsScene sendCodeType, HttpCallback callback){
        // Uses doRequest with isAllow fixed to false. smsCode is sent under smsCode;
        // verifyPhoneToken sends its verifyCode parameter under this same key.
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("type", sendCodeType.getCode());
        new AuthHttpUtil().doRequest(context, false, ApiUrls.SEND_SMS_CODE, params, false, callback);
    }

    /**
     * 登录密码和确认密码一样
     * @param token 票据
     * @param loginPassword 登录密码
     * @param callback 回调
     */
    public static void resetLoginPassword(Context context, String token,
                                          String loginPassword, HttpCallback callback){
        // The single loginPassword is encrypted twice, once for newPassword and once for
        // checkPassword, so both fields come from the same input and cannot differ through a
        // caller's typo.
        AuthHttpUtil authHttpUtil = new AuthHttpUtil();
        JsonParams params = new JsonParams();
        params.put("newPassword", EncryptionUtil.getLoginPassword(context, loginPassword));
        params.put("token", token);
        params.put("checkPassword", EncryptionUtil.getLoginPassword(context, loginPassword));
        authHttpUtil.request(context, ApiUrls.RESET_LOGIN_PASSWORD, params, true, callback);
    }

    /**
     * 申请退款
     *
     * @param orderCode 订单号
     * @param refundCode 退款编码
     * @param reason 退款理由
     * @param money 退款金额
     * @param comment 备注
     * @param delPersons 需要退款的人员id
     * @param callback 回调
     */
    public static void refundOrder(Context context,String orderCode, String refundCode,
                                   String reason, double money, String comment,
                                   List<Integer> delPersons, HttpCallback callback){
        // orderCode, refundCode, reason, money and comment are copied straight in. Nothing checks
        // that money is positive or that the order code is non-empty.
        JsonParams params = new JsonParams();
        params.put("orderCode", orderCode);
        params.put("refundCode", refundCode);
        params.put("reason", reason);
        params.put("money", money);
        params.put("comment", comment);
        // The key is DelPersons with a capital D, and the list goes through JsonUtils.toJsonTree rather
        // than being put directly.
        params.put("DelPersons", com.ab.util.JsonUtils.toJsonTree(delPersons));
        new AuthHttpUtil().request(context, ApiUrls.REFUND_ORDER, params, false, callback);
    }

    /**
     * 根据手机号码和密码和验证码登录
     *
     * @param phone 手机号码
     * @param verifyCode 验证码
     * @param loginPassword 登录密码
     * @param callback 回调
     */
    public static void register(Context context, String phone, String verifyCode,
                                    String loginPassword, HttpCallback callback){
        // Although the method is named register, the body goes to LOGIN_BY_PHONE. The password key
        // carries EncryptionUtil.getLoginPassword(context, loginPassword), so the plain text is
        // never put.
        AuthHttpUtil authHttpUtil = new AuthHttpUtil();
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        params.put("password", EncryptionUtil.getLoginPassword(context, loginPassword));
        authHttpUtil.request(context, ApiUrls.LOGIN_BY_PHONE, params, true, callback);
    }

    /**
     * @param payWay 支付类型
     * @param cardCode 卡编码
     * @param bizCode 业务code
     * @param bizOrder 业务单
     * @param money 金额
     * @param comment 备注
     * @param callback 回调
     */
    public static void payByCard(Context context, String payWay, String cardCode,
                                 String bizCode, String bizOrder,
                                 double money, String comment,
                                 HttpCallback callback){
        // All six values are copied under keys matching their parameter names. The trailing flag
        // is false, as in the other payment calls payOrderWithPassword and sendTopUp.
        JsonParams params = new JsonParams();
        params.put("payWay", payWay);
        params.put("cardCode", cardCode);
        params.put("bizCode", bizCode);
        params.put("bizOrder", bizOrder);
        params.put("money", money);
        params.put("comment", comment);
        new AuthHttpUtil().request(context, ApiUrls.PAY_BY_CARD, params, false, callback);
    }

    /**
     * 保存联系资料
     * @param qq qq号
     * @param weChat 微信号
     * @param address 地址
     * @param headImg 头像图片地址
     * @param callback 回调
     */
    public static void updateContact(Context context, String qq, String weChat,
                                     String address, String headImg, HttpCallback callback){
        // The weChat parameter is sent under the lower-case key wechat, while updateStoreProfile
        // sends its weChat parameter as weChat. Each key must match its own endpoint.
        JsonParams params = new JsonParams();
        params.put("qq", qq);
        params.put("wechat", weChat);
        params.put("address", address);
        params.put("headImg", headImg);
        new AuthHttpUtil().request(context, ApiUrls.UPDATE_CONTACT, params, false, callback);
    }

    /**
     * 申请电子合同
     *
     * @param applyCode 申请编码
     * @param touristRepresent 旅游者代表
     * @param contractPhone 联系电话
     * @param contractEmail 联系邮箱
     * @param contractAddress 联系地址
     * @param adultPrice 成人价
     * @param childPrice  儿童价
     * @param servicePrice 服务费
     * @param totalMoney 总金额
     * @param payType 付款方式
     * @param otherPayType 其他付款方式
     * @param comment 备注信息
     */
    public static void submitTravelContract(Context context,String applyCode,
                                            String touristRepresent,String contractPhone,
                                            String contractEmail,String contractAddress,
                                            double adultPrice,double childPrice,
                                            double servicePrice,double totalMoney,
                                            int payType,String otherPayType,
                                            String comment,HttpCallback callback){
        // All twelve values are copied under keys equal to their parameter names. The prices are
        // not summed or checked against totalMoney; payType is an int and otherPayType free text.
        JsonParams params = new JsonParams();
        params.put("applyCode", applyCode);
        params.put("touristRepresent", touristRepresent);
        params.put("contractPhone", contractPhone);
        params.put("contractEmail", contractEmail);
        params.put("contractAddress", contractAddress);
        params.put("adultPrice", adultPrice);
        params.put("childPrice", childPrice);
        params.put("servicePrice", servicePrice);
        params.put("totalMoney", totalMoney);
        params.put("payType", payType);
        params.put("otherPayType", otherPayType);
        params.put("comment", comment);
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_TRAVEL_CONTRACT, params, false, callback);
    }

    /**
     * 提交实名认证信息
     *
     * @param realName 真实姓名
     * @param iDCard 身份证号
     * @param siteCode 分站编码
     * @param indexImg 身份证正面照片
     * @param backImg 身份证背面照片
     * @param checkDesc 提交备注
     * @param callback 回调
     */
    public static void submitRealNameAuth(Context context,String realName,
                                          String iDCard,String siteCode,
                                          String indexImg,String backImg,
                                          String checkDesc,HttpCallback callback){
        // The two photos are passed as strings, and this method uploads nothing itself. The ID
        // number goes out under iDCard, spelled exactly as the parameter.
        JsonParams params = new JsonParams();
        params.put("realName", realName);
        params.put("iDCard", iDCard);
        params.put("siteCode", siteCode);
        params.put("indexImg", indexImg);
        params.put("backImg", backImg);
        params.put("checkDesc", checkDesc);
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_REAL_NAME_AUTH, params, false, callback);
    }

    /**
     * 更新店铺资料信息
     * @param headImg 头像图片地址
     * @param cityCode 城市code
     * @param nickName 昵称
     * @param shopName 店铺名称
     * @param description 描述
     * @param phone 手机
     * @param qq qq
     * @param weChat 微信
     * @param comment 备注
     * @param callback 回调
     */
    public static void updateStoreProfile(Context context, String headImg, String cityCode,
                                          String nickName, String shopName,
                                          String description, String phone,
                                          String qq, String weChat, String comment,
                                          HttpCallback callback){
        // shopName is renamed to storeName in the body; every other key matches its parameter
        // name.
        JsonParams params = new JsonParams();
        params.put("headImg", headImg);
        params.put("cityCode", cityCode);
        params.put("nickName", nickName);
        params.put("storeName", shopName);
        params.put("description", description);
        params.put("phone", phone);
        params.put("qq", qq);
        params.put("weChat", weChat);
        params.put("comment", comment);
        new AuthHttpUtil().request(context, ApiUrls.UPDATE_STORE_PROFILE, params, false, callback);
    }

    /**
     * 提交发票信息
     * @param orderCode 订单编号
     * @param title 发票抬头
     * @param invoiceContent 发票内容
     * @param isSelfExtract 是否自提
     * @param expressCode 快递编号
     * @param selfExtractId 自提编号
     * @param totalMoney 金额
     * @param contactName 联系人
     * @param contactPhone 联系电话
     * @param contactAddress 联系地址
     * @param callback 回调
     */
    public static void requestInvoice(Context context, String orderCode, String title,
                                      String invoiceContent, boolean isSelfExtract,
                                      String expressCode, int selfExtractId,
                                      double totalMoney, String contactName,
                                      String contactPhone, String contactAddress,
                                      String comment, String headerType,
                                      String creditCode,
                                      HttpCallback callback){
        // selfExtractId goes out as selfExtractID. The self-pickup flag, the express code and the
        // contact fields are all sent together; none is dropped based on isSelfExtract.
        JsonParams params = new JsonParams();
        params.put("orderCode", orderCode);
        params.put("title", title);
        params.put("invoiceContent", invoiceContent);
        params.put("isSelfExtract", isSelfExtract);
        params.put("expressCode", expressCode);
        params.put("selfExtractID", selfExtractId);
        params.put("totalMoney", totalMoney);
        params.put("contactName", contactName);
        params.put("contactPhone", contactPhone);
        params.put("contactAddress", contactAddress);
        params.put("comment", comment);
        params.put("headerType", headerType);
        params.put("creditCode", creditCode);
        new AuthHttpUtil().request(context, ApiUrls.REQUEST_INVOICE, params, false, callback);
    }

    /**
     * @param content 内容
     * @param mobilePhone 手机号码
     * @param listImages 图片地址列表
     * @param callback 回调
     */
    public static void submitComment(Context context, String content, String mobilePhone,
                                     List<String> listImages, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("content", content);
        params.put("mobilePhone", mobilePhone);
        JsonParams jsonImages = new JsonParams();
        // A null or empty list skips the loop, but jsonImages is still passed to put, so the
        // request carries listImages with no entries rather than failing.
        if (listImages != null && listImages.size() > 0) {
            for (String image : listImages) {
                // Each image string is appended with add, in the order of listImages, rather than
                // put under a key.
                jsonImages.add(image);
            }
        }
        params.put("listImages", jsonImages);
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_COMMENT, params, false, callback);
    }

    /**
     * 提交联系人资料
     * @param code code
     * @param guests 联系人列表
     *
     */
    public static void addOrderTourists(Context context, String code, List<TouristInfoBean> guests,
                                     HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        try {
            // Each TouristInfoBean is first copied into a GuestBean, so the persons array is
            // shaped by GuestBean, not TouristInfoBean. A null guests list throws inside the try
            // and is caught, and then the request goes out without persons.
            List<GuestBean> newGuests = new ArrayList<>();
            for (TouristInfoBean guest : guests) {
                GuestBean newGuest = new GuestBean(guest);
                newGuests.add(newGuest);
            }
            // The result of JsonUtils.toJson is re-parsed with JsonParser, so it has to be JSON text
            // for persons to be set. A parse failure lands in the catch below and persons is left
            // out.
            String personsStr = com.ab.util.JsonUtils.toJson(newGuests);
            params.put("persons", new JsonParser().parse(personsStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the catch, so the request is sent whether or not persons was set.
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_PERSONS, params, true, callback);
    }

    /**
     * @param orderCode 订单号
     * @param isSelfExtract 是否自提
     * @param expressCode 快递编号
     * @param selfExtractId 自提编号
     * @param totalMoney 金额
     * @param contactName 联系人
     * @param contactPhone 联系电话
     * @param contactAddress 联系地址
     * @param callback 回调
     */
    public static void submitSelfExtract(Context context, String orderCode, boolean isSelfExtract,
                                         String expressCode, int selfExtractId,
                                         double totalMoney, String contactName,
                                         String contactPhone, String contactAddress,
                                         String comment, HttpCallback callback){
        // Carries the same delivery fields as requestInvoice, without title, invoiceContent,
        // headerType and creditCode; selfExtractId is again sent as selfExtractID.
        JsonParams params = new JsonParams();
        params.put("orderCode", orderCode);
        params.put("isSelfExtract", isSelfExtract);
        params.put("expressCode", expressCode);
        params.put("selfExtractID", selfExtractId);
        params.put("totalMoney", totalMoney);
        params.put("contactName", contactName);
        params.put("contactPhone", contactPhone);
        params.put("contactAddress", contactAddress);
        params.put("comment", comment);
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_SELF_EXTRACT, params, false, callback);
    }

    /**
     * @param code 编码
     * @param callback 回调
     */
    public static void fetchByCodeAllow(Context context, String code, boolean isAllow, HttpCallback callback){
        // isAllow is forwarded as the first flag of doRequest. fetchUnpaidInfo calls this method
        // with true.
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_BY_CODE_ALLOW, params, true, callback);
    }
    /**
     * Sends no body; isAllow passes straight to doRequest. fetchDefault is this call with isAllow
     * true.
     */
    public static void fetchHomeFlag(Context context, boolean isAllow, HttpCallback callback){
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_HOME_FLAG, null, true, callback);
    }

    /**
     * Same body as fetchByCodeAllow, sent to FETCH_BY_CODE_FLAG. Go by that constant rather than
     * the method name when tracing what it fetches.
     */
    public static void getHomeTopData(Context context, boolean isAllow, String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_BY_CODE_FLAG, params, true, callback);
    }

    /**
     * @param business 业务code
     * @param orderCode 订单编码
     */
    public static void fetchLinkedOrder(Context context, boolean isAllow,
                                        String business, String orderCode,
                                        HttpCallback callback){
        // terminal is fixed to APP, the same text payOrderWithPassword sends; business and
        // orderCode are copied as given.
        JsonParams params = new JsonParams();
        params.put("business", business);
        params.put("terminal", "APP");
        params.put("orderCode", orderCode);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_LINKED_ORDER, params, true, callback);
    }

    /**
     * 查询订单列表，未勾选的条件不传
     */
    public static void searchOrders(Context context, boolean isAllow,
                                    int pageIndex, int pageSize,
                                    String key, String beginOrderDate,
                                    String endOrderDate, Integer orderState,
                                    boolean isApplyEContract,
                                    boolean isApplyContract,
                                    boolean isApplyInvoice,
                                    boolean isRefund, boolean isCtrip,
                                    String beginTravelDate, String endTravelDate,
                                    HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        JsonParams searchFilter = new JsonParams();
        // key and the two order dates are put as given, null included; only orderState and the
        // booleans get special handling.
        searchFilter.put("key", key);
        searchFilter.put("beginOrderDate", beginOrderDate);
        searchFilter.put("endOrderDate", endOrderDate);
        // orderState is boxed so that null can mean no filter, and only a non-null value is put.
        if (orderState != null) {
            searchFilter.put("orderState", orderState);
        }
        // Each checkbox maps true to true and false to null, so false itself is never put; how a
        // null value is sent is up to JsonParams.put. For example, isRefund false and isCtrip true
        // put null and true.
        searchFilter.put("isApplyEContract", isApplyEContract ? true : null);
        searchFilter.put("isApplyContract", isApplyContract ? true : null);
        searchFilter.put("isApplyInvoice", isApplyInvoice ? true : null);
        searchFilter.put("isRefund", isRefund ? true : null);
        searchFilter.put("beginTravelDate", beginTravelDate);
        searchFilter.put("endTravelDate", endTravelDate);
        searchFilter.put("isCtrip", isCtrip ? true : null);
        params.put("searchFilter", searchFilter);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.SEARCH_ORDERS, params, true, callback);
    }

    public static void searchPageBySite(Context context, boolean isAllow,
                                        int pageSize, int pageIndex,
                                        String siteCode, String searchCode,
                                        HttpCallback callback){
        // The parameters arrive as pageSize then pageIndex, the reverse of most paging methods
        // here. A caller passing them in the usual order swaps the two values silently.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        JsonParams searchFilter = new JsonParams();
        searchFilter.put("siteCode", siteCode);
        searchFilter.put("searchCode", searchCode);
        params.put("searchFilter", searchFilter);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.SEARCH_PAGE_BY_SITE, params, true, callback);
    }

    public static void fetchPageWithFlag(Context context, boolean isAllow,
                                         int pageIndex, int pageSize,
                                         HttpCallback callback){
        // Same paging body as fetchPage, but sent through doRequest so the caller chooses isAllow.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_PAGE_WITH_FLAG, params, true, callback);
    }


    /**
     * 查询推荐
     */
    public static void requestRecommendProductList(Context context, boolean isAllow,
                                      int pageSize, int pageIndex,
                                      int sortsType, int sortsMode,
                                      ProductFilter filter, HttpCallback callback){
        // As in searchPageBySite, pageSize comes before pageIndex in the parameter list, while the
        // sorting ints follow in the usual order.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("sortsType", sortsType);
        params.put("sortsMode", sortsMode);

        JsonParams searchFilter = new JsonParams();
        // Of the whole filter only getHomeRecommendCode is used, sent as code; the search fields
        // that requestProductList reads are ignored. A null filter throws here.
        searchFilter.put("code", filter.getHomeRecommendCode());
        params.put("searchFilter", searchFilter);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_RECOMMEND, params, true, callback);
    }

    /**
     * 提交联系人ID
     * @param code code
     * @param guests 联系人列表
     *
     */
    public static void submitGuests(Context context, String code, List<TouristInfoBean> guests, HttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("code", code);
        try {
            // Builds a Gson JsonArray by hand, with one object per guest holding only an id
            // property, instead of serialising whole beans as addOrderTourists does. Two guests
            // give two one-property objects. A null guests list throws inside the try and is
            // caught, so guests is left out.
            com.google.gson.JsonArray newArray = new com.google.gson.JsonArray();
            for (TouristInfoBean guest : guests) {
                JsonObject object = new JsonObject();
                object.addProperty("id", guest.getGuestId());
                newArray.add(object);
            }
            params.put("guests", newArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_GUESTS, params, true, callback);
    }

    /**
     * 订单变更人员
     *
     * @param orderNo 订单号
     * @param remark 修改备注
     * @param newGuests 新联系人列表
     *
     */
    public static void changeTravelers(Context context, String orderNo, String remark, List<TouristInfoBean> newGuests,
                                       HttpCallback callback){
        // changeMoney is always 0 here. Unlike addOrderTourists, newGuests is serialised as
        // TouristInfoBean without conversion to GuestBean. If serialising or parsing fails, the
        // exception is printed and the request is sent without changePersons.
        JsonParams params = new JsonParams();
        // orderNo is sent under orderCode and remark under remark, before changeMoney and
        // changePersons are added.
        params.put("orderCode", orderNo);
        params.put("remark", remark);
        params.put("changeMoney", 0);
        try {
            String personsStr = com.ab.util.JsonUtils.toJson(newGuests);
            params.put("changePersons", new JsonParser().parse(personsStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AuthHttpUtil().request(context, ApiUrls.CHANGE_TRAVELERS, params, true, callback);
    }

    /**
     * 保存银行卡
     *
     * @param realName 真实姓名
     * @param bankCode 银行编码
     * @param bankName 银行名称
     * @param bankNo 银行卡号
     * @param callback 回调
     */
    public static void bindBankCard(Context context, String realName,
                                    String bankCode, String bankName,
                                    String bankNo, HttpCallback callback){
        // The card details are sent as plain strings; unlike the password calls, nothing here
        // passes through EncryptionUtil.
        JsonParams params = new JsonParams();
        params.put("realName", realName);
        params.put("bankCode", bankCode);
        params.put("bankName", bankName);
        params.put("bankNo", bankNo);
        new AuthHttpUtil().request(context, ApiUrls.BIND_BANK_CARD, params, true, callback);
    }

    /**
     * 修改登录密码
     * @param oldPassword  原始登录密码
     * @param newPassword  新的登录密码
     * @param checkNewPassword  确认新的登录密码
     * @param callback  回调
     */
    public static void changeLoginPassword(Context context, String oldPassword, String newPassword,
                                           String checkNewPassword, HttpCallback callback) {
        // Each of the three passwords is encrypted on its own with getLoginPassword. Unlike
        // resetLoginPassword, the new password and its confirmation are separate inputs, so a
        // mismatch between them is sent as is.
        JsonParams params = new JsonParams();
        params.put("oldPassword", EncryptionUtil.getLoginPassword(context, oldPassword));
        params.put("newPassword", EncryptionUtil.getLoginPassword(context, newPassword));
        params.put("checkNewPassword", EncryptionUtil.getLoginPassword(context, checkNewPassword));
        new AuthHttpUtil().request(context, ApiUrls.CHANGE_LOGIN_PASSWORD, params, true, callback);
    }

    /**
     * 用验证码设置支付密码
     * @param verifyCode  验证码
     * @param payPassword  新的支付密码
     * @param callback  回调
     */
    public static void changePayPassword(Context context, String verifyCode, String payPassword, HttpCallback callback) {
        // The single payPassword is encrypted twice, once per key, so payPassword and
        // checkPayPassword come from the same input. It uses getPayPassword, not getLoginPassword.
        JsonParams params = new JsonParams();
        params.put("verifyCode", verifyCode);
        params.put("payPassword", EncryptionUtil.getPayPassword(context, payPassword));
        params.put("checkPayPassword", EncryptionUtil.getPayPassword(context, payPassword));
        new AuthHttpUtil().request(context, ApiUrls.CHANGE_PAY_PASSWORD, params, true, callback);
    }


    /**
     * @param code 编码
     * @param isAllow 是否允许
     * @param callback 回调
     */
    public static void submitQrLogin(Context context, String code, boolean isAllow, HttpCallback callback){
        // Here isAllow is part of the body and the call goes through request, not doRequest, so it
        // does not set the doRequest flag that the other isAllow methods pass.
        JsonParams params = new JsonParams();
        params.put("code", code);
        params.put("isAllow", isAllow);
        new AuthHttpUtil().request(context, ApiUrls.SET_ALLOW, params, false, callback);
    }

    public static void fetchDefaultFlag(Context context, boolean isAllow, HttpCallback callback) {
        // Sends no body; fetchDefaultTrue is this call with isAllow true.
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_DEFAULT_FLAG, null, true, callback);
    }

    /**
     * @param code 编码
     * @param callback 回调
     */
    public static void fetchDatesByCode(Context context, String code, HttpCallback callback){
        // The endpoint is FETCH_ROUTE_BY_CODE; the body is the usual single code key.
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_ROUTE_BY_CODE, params, true, callback);
    }

    /**
     * @param code 产品编码
     * @param callback 回调
     */
    public static void fetchByCodeGroupTime(Context context, String code, int groupDateColumn, HttpCallback callback){
        // groupDateColumn is sent under groupTime, next to code.
        JsonParams params = new JsonParams();
        params.put("code", code);
        params.put("groupTime", groupDateColumn);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BY_CODE_GROUP_TIME, params, true, callback);
    }

    /**
     * Same body as fetchByCodeAllow and getHomeTopData, sent to FETCH_BY_CODE_BOOL with isAllow
     * passed through.
     */
    public static void fetchByCodeBool(Context context, boolean isAllow, String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_BY_CODE_BOOL, params, true, callback);
    }

    /**
     * @param money 金额
     * @param fee 手续费
     * @param comment 说明
     * @param callback 回调
     */
    public static void submitFee(Context context, double money, double fee, String comment, HttpCallback callback){
        // money and fee go out as separate fields, and nothing here adds them or checks their
        // signs.
        JsonParams params = new JsonParams();
        params.put("money", money);
        params.put("fee", fee);
        params.put("comment", comment);
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_FEE, params, false, callback);
    }

    /**
     * Shortcut for fetchHomeFlag with isAllow true; it adds no body of its own.
     */
    public static void fetchDefault(Context context,HttpCallback callback){
        fetchHomeFlag(context, true, callback);
    }

    /**
     * @param id id
     * @param callback 回调
     */
    public static void fetchByCodeY(Context context,int id, HttpCallback callback){
        // isAllow is fixed to false. No overload in this class sends this id body with true.
        JsonParams params = new JsonParams();
        params.put("id", id);
        new AuthHttpUtil().doRequest(context, false, ApiUrls.FETCH_BY_ID_NO_ALLOW, params, true, callback);
    }

    /**
     * 根据查询条件查询列表
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     * @param code 编码
     */
    public static void searchPageByCode(Context context,
                                        int pageIndex, int pageSize, String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // On an exception the searchFilter key is left out and the request still goes out.
        // searchPageByChangeCode and searchPageByRefundCode do the same.
        try {
            JsonParams searchFilter = new JsonParams();
            searchFilter.put("code", code);
            params.put("searchFilter", searchFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AuthHttpUtil().request(context, ApiUrls.SEARCH_PAGE_BY_CODE, params, true, callback);
    }

    /**
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     */
    public static void fetchPageN(Context context,int pageIndex, int pageSize, HttpCallback callback){
        // Paging body sent to FETCH_ROUTE_PAGE.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_ROUTE_PAGE, params, true, callback);
    }

    /**
     * @param phone 手机号
     * @param verifyCode 验证码
     * @param deviceId tokenCode
     * @param callback 回调
     */
    public static void verifyPhoneToken(Context context,String phone, String verifyCode, String deviceId, HttpCallback callback){
        // verifyCode is sent as smsCode and deviceId as tokenCode. The trailing flag is false
        // here, while verifyPhoneCode uses true.
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("smsCode", verifyCode);
        params.put("tokenCode", deviceId);
        new AuthHttpUtil().request(context, ApiUrls.VERIFY_PHONE_TOKEN, params, false, callback);
    }

    /**
     * @param code 编码
     * @param callback 回调
     */
    public static void fetchByCodeM(Context context,String code, HttpCallback callback){
        // Single code key, sent to FETCH_DETAIL_BY_CODE.
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_DETAIL_BY_CODE, params, true, callback);
    }

    /**
     * 根据关键字和出发地查询列表
     * @param key 关键字
     * @param cityCode 出发地
     * @param callback 回调
     */
    public static void fetchByKeyCity(Context context,String key, String cityCode, HttpCallback callback){
        // cityCode is sent as startCity as given. No "不限" mapping is applied here, unlike
        // requestProductList.
        JsonParams params = new JsonParams();
        params.put("key", key);
        params.put("startCity", cityCode);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BY_KEY_CITY, params, true, callback);
    }

    /**
     * @param code 编码
     * @param callback 回调
     */
    public static void getCtripSite(Context context,String code, boolean isAllow, HttpCallback callback){
        // Code body sent to FETCH_BY_CODE_WITH_FLAG, with isAllow passed through to doRequest.
        AuthHttpUtil authHttpUtil = new AuthHttpUtil();
        JsonParams params = new JsonParams();
        params.put("code", code);
        authHttpUtil.doRequest(context, isAllow, ApiUrls.FETCH_BY_CODE_WITH_FLAG, params, true, callback);
    }

    /**
     * Sends no body to FETCH_TASK_LIST; that constant, not the method name, decides the call.
     */
    public static void fetchFundsAccounts(Context context, boolean isAllow, HttpCallback callback) {
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_TASK_LIST, null, true, callback);
    }

    /**
     * @param siteCode 分站编码
     */
    public static void fetchBySite(Context context, boolean isAllow, String siteCode,  HttpCallback callback){
        // siteCode is sent with a capital C here, unlike requestHotSearch.
        JsonParams params = new JsonParams();
        params.put("siteCode", siteCode);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_BY_SITE, params, true, callback);
    }

    /**
     * Shortcut for fetchDefaultFlag with isAllow true.
     */
    public static void fetchDefaultTrue(Context context, HttpCallback callback){
        fetchDefaultFlag(context, true, callback);
    }
    /**
     * 根据查询条件查询列表
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     * @param code 编码
     */
    public static void getFundChangePage(Context context,
                                        int pageIndex, int pageSize, String code, HttpCallback callback){
        // code is nested in searchFilter, as in searchByCode, and sent to SEARCH_LIST_BY_CODE.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        JsonParams searchFilter = new JsonParams();
        searchFilter.put("code", code);
        params.put("searchFilter", searchFilter);
        new AuthHttpUtil().request(context, ApiUrls.SEARCH_LIST_BY_CODE, params, true, callback);
    }


    /**
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     */
    public static void fetchPageF(Context context, int pageIndex, int pageSize, HttpCallback callback){
        // Paging body sent to FETCH_FEE_PAGE.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_FEE_PAGE, params, true, callback);
    }

    /**
     * The SMS code goes under verifyCode and tokenCode under code, so the values verifyPhoneToken
     * sends land under different keys here.
     */
    public static void verifyPhoneCode(Context context,String phoneNO, String smsVerifyCode, String tokenCode, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("phone", phoneNO);
        params.put("verifyCode", smsVerifyCode);
        params.put("code", tokenCode);
        new AuthHttpUtil().request(context, ApiUrls.VERIFY_PHONE_CODE, params, true, callback);
    }

    /**
     * 修改支付密码
     * @param oldPassword  原支付密码
     * @param payPassword  新的支付密码
     * @param callback  回调
     */
    public static void changePayPasswordOld(Context context,String oldPassword, String payPassword, HttpCallback callback) {
        // The old and new passwords are each encrypted with getPayPassword, and the new one is
        // encrypted twice to fill payPassword and checkPayPassword. The trailing flag is false,
        // unlike changePayPassword.
        JsonParams params = new JsonParams();
        params.put("oldPassword", EncryptionUtil.getPayPassword(context, oldPassword));
        params.put("payPassword", EncryptionUtil.getPayPassword(context, payPassword));
        params.put("checkPayPassword", EncryptionUtil.getPayPassword(context, payPassword));
        new AuthHttpUtil().request(context, ApiUrls.CHANGE_PAY_PASSWORD_OLD, params, false, callback);
    }


    /**
     * This overload takes a code and sends it to FETCH_FEE_DETAIL with the trailing flag false.
     * The overload without a code goes to FETCH_CART_PRODUCTS, so the argument list picks the
     * endpoint.
     */
    public static void fetchOtherFees(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_FEE_DETAIL, params, false, callback);
    }

    /**
     * 根据账户类型查询余额
     * @param accountType 账户类型
     */
    public static void fetchByAccountType(Context context, boolean isAllow, String accountType, HttpCallback callback){
        // accountType is sent under accountTypeCode, with isAllow passed through to doRequest.
        JsonParams params = new JsonParams();
        params.put("accountTypeCode", accountType);
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_BY_ACCOUNT_TYPE, params, true, callback);
    }
    /**
     * 登录并上报设备信息
     */
    public static void loginWithDeviceInfo(Context context,boolean isPwdLogin,
                                           HttpCallback callback){
        // isPwdLogin is the only value the caller supplies. loginSource is fixed to Android, and
        // the OS release and device model come from android.os.Build at the moment of the call.
        AuthHttpUtil authHttpUtil = new AuthHttpUtil();
        JsonParams params = new JsonParams();
        params.put("isPwdLogin", isPwdLogin);
        params.put("loginSource", "Android");
        // The keys appVerson and sysVerson are spelled this way in the body; changing the spelling
        // changes the field the server receives.
        params.put("appVerson", com.ab.util.AppUtils.getVersionName(context));
        params.put("sysVerson", android.os.Build.VERSION.RELEASE);
        params.put("deviceInfo", android.os.Build.MODEL);
        authHttpUtil.request(context, ApiUrls.LOGIN_WITH_DEVICE_INFO, params, true, callback);
    }

    public static void getExtractFeeInfo(Context context,HttpCallback callback){
        // Sends no body to FETCH_HOT_ROUTES.
        new AuthHttpUtil().request(context, ApiUrls.FETCH_HOT_ROUTES, null, true, callback);
    }
    public static void searchByBusiness(Context context,int pageIndex, int pageSize,
                                        String code, HttpCallback callback){
        // code is nested in searchFilter under businessCode, not under code.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        JsonParams searchFilter = new JsonParams();
        searchFilter.put("businessCode", code);
        params.put("searchFilter", searchFilter);

        new AuthHttpUtil().request(context, ApiUrls.SEARCH_BY_BUSINESS, params, true, callback);
    }

    /**
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     */
    public static void fetchTouristPage(Context context,int pageIndex, int pageSize, HttpCallback callback){
        // Paging body sent to FETCH_GUEST_PAGE.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_GUEST_PAGE, params, true, callback);
    }

    /**
     * 查询发票信息
     * @param orderCode 订单code
     * @param billCode 发票code
     */
    public static void fetchBill(Context context,String orderCode, String billCode, HttpCallback callback){
        // orderCode and billCode both go at the top level.
        JsonParams params = new JsonParams();
        params.put("orderCode", orderCode);
        params.put("billCode", billCode);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BILL, params, true, callback);
    }

    public static void cancelInvoiceApply(Context context,String code, HttpCallback callback){
        // Sends code to FETCH_DISCOUNTS_BY_CODE with the trailing flag false.
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_DISCOUNTS_BY_CODE, params, false, callback);
    }

    public static void fetchBk(Context context,boolean isAllow, HttpCallback callback){
        // Sends no body; isAllow is passed to doRequest for FETCH_POPULAR_ROUTES.
        new AuthHttpUtil().doRequest(context, isAllow, ApiUrls.FETCH_POPULAR_ROUTES, null, true, callback);
    }

    public static void fetchExclusiveAccount(Context context, HttpCallback callback){
        // Sends no body to FETCH_INCOME.
        new AuthHttpUtil().request(context, ApiUrls.FETCH_INCOME, null, true, callback);
    }


    /**
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     * @param code code
     */
    public static void searchPageByChangeCode(Context context,
                                   int pageIndex, int pageSize, String code, HttpCallback callback){
        // Same body and try/catch as searchPageByCode, sent to SEARCH_VISAS.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        try {
            JsonParams searchFilter = new JsonParams();
            searchFilter.put("code", code);
            params.put("searchFilter", searchFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AuthHttpUtil().request(context, ApiUrls.SEARCH_VISAS, params, true, callback);
    }

    /**
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     */
    public static void getExtractRecordList(Context context,int pageIndex, int pageSize, HttpCallback callback){
        // Paging body sent to FETCH_INSURANCE_PAGE.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_INSURANCE_PAGE, params, true, callback);
    }

    /**
     * 确认支付密码
     * @param code  code
     * @param payPassword  支付密码
     * @param callback  回调
     */
    public static void verifyPayPassword(Context context,String code, String payPassword, HttpCallback callback) {
        // code is sent in plain form, while the password is replaced by its getPayPassword result.
        JsonParams params = new JsonParams();
        params.put("code", code);
        params.put("payPassword", EncryptionUtil.getPayPassword(context, payPassword));
        new AuthHttpUtil().request(context, ApiUrls.VERIFY_PAY_PASSWORD, params, true, callback);
    }

    /**
     * 确认登录密码
     * @param password 登录密码
     * @param callback  回调
     */
    public static void verifyLoginPassword(Context context,String password, HttpCallback callback) {
        // Encrypts with getLoginPassword and uses the trailing flag false, while verifyPayPassword
        // uses true.
        JsonParams params = new JsonParams();
        params.put("password", EncryptionUtil.getLoginPassword(context, password));
        new AuthHttpUtil().request(context, ApiUrls.VERIFY_LOGIN_PASSWORD, params, false, callback);
    }

    public static void getRegisterConfig(Context context, HttpCallback callback){
        // source is the fixed lower-case text android, while loginWithDeviceInfo sends Android
        // with a capital; each literal is what its own endpoint receives.
        JsonParams params = new JsonParams();
        params.put("source", "android");
        new AuthHttpUtil().request(context, ApiUrls.FETCH_SOURCE, params, true, callback);
    }

    /**
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     * @param code code
     */
    public static void searchPageByRefundCode(Context context,
                                     int pageIndex, int pageSize, String code, HttpCallback callback){
        // Same body and try/catch as searchPageByCode, sent to SEARCH_TRAFFIC.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        try {
            JsonParams searchFilter = new JsonParams();
            searchFilter.put("code", code);
            params.put("searchFilter", searchFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AuthHttpUtil().request(context, ApiUrls.SEARCH_TRAFFIC, params, true, callback);
    }

    /**
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     */
    public static void getRechargeRecordPage(Context context,int pageIndex, int pageSize, HttpCallback callback){
        // pageSize is put before pageIndex, the reverse of the other paging methods, although the
        // parameters keep the usual pageIndex, pageSize order.
        JsonParams params = new JsonParams();
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_TRAFFIC_PAGE, params, true, callback);
    }

    /**
     * @param userCode code
     * @param comment 备注
     * @param callback 回调
     */
    public static void submitRemark(Context context,String userCode, String comment, HttpCallback callback){
        // userCode is sent as code and comment as remark.
        JsonParams params = new JsonParams();
        params.put("code", userCode);
        params.put("remark", comment);
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_REMARK, params, false, callback);
    }

    /**
     * Shortcut for fetchByCodeAllow with isAllow true.
     */
    public static void fetchUnpaidInfo(Context context,String code, HttpCallback callback){
        fetchByCodeAllow(context, code, true, callback);
    }

    /**
     * Overload without a code: sends no body to FETCH_CART_PRODUCTS with the trailing flag true.
     */
    public static void fetchOtherFees(Context context,HttpCallback callback){
        new AuthHttpUtil().request(context, ApiUrls.FETCH_CART_PRODUCTS, null, true, callback);
    }

    /**
     * @param pageIndex 页码索引
     * @param pageSize 每页条数
     */
    public static void fetchPageE(Context context,int pageIndex, int pageSize, HttpCallback callback){
        // Paging body sent to FETCH_ORDER_LOG_PAGE.
        JsonParams params = new JsonParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_ORDER_LOG_PAGE, params, true, callback);
    }

    /**
     * @param business 业务code
     * @param orderCode 订单code
     * @param callback 回调
     */
    public static void submitBusiness(Context context,String business, String orderCode, HttpCallback callback){
        // Sends a business and orderCode body with the trailing flag false. fetchBusinessOrder and
        // cancelBusinessOrder build the same body with true.
        JsonParams params = new JsonParams();
        params.put("business", business);
        params.put("orderCode", orderCode);
        new AuthHttpUtil().request(context, ApiUrls.SUBMIT_BUSINESS, params, false, callback);
    }

    /**
     * @param code    code
     */
    public static void commitTouristsByCode(Context context,String code, HttpCallback callback){
        // Single code key, sent to FETCH_PAYMENT_RECORDS with the trailing flag false.
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_PAYMENT_RECORDS, params, false, callback);
    }

    public static void fetchInvoiceFeeConfig(Context context, HttpCallback callback){
        // Sends no body to FETCH_DISCOUNT_LIST.
        new AuthHttpUtil().request(context, ApiUrls.FETCH_DISCOUNT_LIST, null, true, callback);
    }


    /**
     * @param business 业务code
     * @param orderCode 订单code
     */
    public static void fetchBusinessOrder(Context context,String business, String orderCode,
                                          HttpCallback callback){
        // Sends business and orderCode to FETCH_BUSINESS_ORDER.
        JsonParams params = new JsonParams();
        params.put("business", business);
        params.put("orderCode", orderCode);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BUSINESS_ORDER, params, true, callback);
    }

    /**
     * 查询合同
     * @param contractCode  合同编号
     * @param callback 回调
     */
    public static void fetchByContract(Context context, String contractCode, HttpCallback callback){
        // contractCode is the only key.
        JsonParams params = new JsonParams();
        params.put("contractCode", contractCode);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BY_CONTRACT, params, true, callback);
    }

    /**
     * @param callback 回调
     */
    public static void getBankCardList(Context context, HttpCallback callback){
        // Sends no body to FETCH_BANK_CARDS.
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BANK_CARDS, null, true, callback);
    }

    /**
     * @param business 业务code
     * @param orderCode 订单code
     * @param callback 回调
     */
    public static void cancelBusinessOrder(Context context,String business, String orderCode,
                                                HttpCallback callback){
        // Same body as fetchBusinessOrder, sent to FETCH_BUSINESS_ORDER_DETAIL; trace it by that
        // constant.
        JsonParams params = new JsonParams();
        params.put("business", business);
        params.put("orderCode", orderCode);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BUSINESS_ORDER_DETAIL, params, true, callback);
    }

    /**
     * @param siteCode 分站code
     */
    public static void fetchBusinessBySite(Context context,String siteCode, HttpCallback callback){
        // isAllow is fixed to false in doRequest, with siteCode as the only key.
        JsonParams params = new JsonParams();
        params.put("siteCode", siteCode);
        new AuthHttpUtil().doRequest(context, false, ApiUrls.FETCH_BUSINESS_BY_SITE, params, true, callback);
    }

    public static void fetchCityList(Context context,HttpCallback callback){
        // Sends no body to FETCH_CITIES.
        new AuthHttpUtil().request(context, ApiUrls.FETCH_CITIES, null, true, callback);
    }
    /**
     * Sends code to FETCH_CONTRACT_TITLE with the trailing flag false.
     */
    public static void fetchContractByCode(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_CONTRACT_TITLE, params, false, callback);
    }

    /**
     * Sends no body to FETCH_REGIONS.
     */
    public static void fetchAc(Context context,HttpCallback callback){
        new AuthHttpUtil().request(context, ApiUrls.FETCH_REGIONS, null, true, callback);
    }

    /**
     * The code parameter is sent under listId.
     */
    public static void fetchByListId(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("listId", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BY_LIST_ID, params, false, callback);
    }

    /**
     * Sends no body to FETCH_AREAS.
     */
    public static void fetchN(Context context,HttpCallback callback){
        new AuthHttpUtil().request(context, ApiUrls.FETCH_AREAS, null, true, callback);
    }

    /**
     * Single code key, sent to FETCH_LIST_BY_CODE.
     */
    public static void fetchListByCode(Context context, String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_LIST_BY_CODE, params, true, callback);
    }

    /**
     * Sends no body to FETCH_RECOMMENDATIONS.
     */
    public static void fetchAn(Context context,HttpCallback callback){
        new AuthHttpUtil().request(context, ApiUrls.FETCH_RECOMMENDATIONS, null, true, callback);
    }

    /**
     * Single code key, sent to FETCH_INFO_BY_CODE.
     */
    public static void fetchTouristShareByCode(Context context, String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_INFO_BY_CODE, params, true, callback);
    }

    /**
     * Sends no body to FETCH_SELF_GROUPS, whatever the name suggests.
     */
    public static void applyExclusiveAccount(Context context,HttpCallback callback){
        new AuthHttpUtil().request(context, ApiUrls.FETCH_SELF_GROUPS, null, true, callback);
    }

    /**
     * Single code key, sent to FETCH_DATA_BY_CODE.
     */
    public static void fetchByCodeW(Context context, String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_DATA_BY_CODE, params, true, callback);
    }

    /**
     * Sends no body to FETCH_PAY_WAYS through doRequest with isAllow fixed to false.
     */
    public static void getSecondaryMessageCount(Context context, HttpCallback callback) {
        new AuthHttpUtil().doRequest(context, false, ApiUrls.FETCH_PAY_WAYS, null, true, callback);
    }

    /**
     * @param orderCode 订单code
     */
    public static void fetchByOrderV(Context context,String orderCode, HttpCallback callback){
        // orderCode is sent to FETCH_BY_ORDER_CODE.
        JsonParams params = new JsonParams();
        params.put("orderCode", orderCode);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BY_ORDER_CODE, params, true, callback);
    }

    public static void getPrimaryMessageCount(Context context, HttpCallback callback) {
        // Sends no body to FETCH_SERVICE_PHONE, with isAllow fixed to false.
        new AuthHttpUtil().doRequest(context, false, ApiUrls.FETCH_SERVICE_PHONE, null, true, callback);
    }

    public static void addFavorite(Context context,String code, HttpCallback callback){
        // Single code key, sent to FETCH_STATUS_BY_CODE.
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_STATUS_BY_CODE, params, true, callback);
    }

    public static void requestAdvert(Context context, HttpCallback callback) {
        // Sends no body, with the trailing flag false.
        new AuthHttpUtil().request(context, ApiUrls.FETCH_ADS, null, false, callback);
    }

    public static void getInvoiceApplyDetail(Context context,String code, HttpCallback callback){
        // Single code key, sent to FETCH_SUMMARY_BY_CODE.
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_SUMMARY_BY_CODE, params, true, callback);
    }

    public static void getReceivablesComment(Context context, HttpCallback callback) {
        new AuthHttpUtil().request(context, ApiUrls.FETCH_COMMUNITY_ADS, null, true, callback);
    }

    public static void deleteCollects(Context context,String code, HttpCallback callback){
        // Single code key, sent to FETCH_CONTENT_BY_CODE.
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_CONTENT_BY_CODE, params, true, callback);
    }

    public static void getRecvRechargeFee(Context context, HttpCallback callback) {
        new AuthHttpUtil().request(context, ApiUrls.FETCH_ROOM_OPTIONS, null, true, callback);
    }

    public static void removeFavorite(Context context,String code, HttpCallback callback){
        // Single code key, sent to FETCH_RESULT_BY_CODE.
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_RESULT_BY_CODE, params, true, callback);
    }

    public static void fetchAl(Context context, HttpCallback callback) {
        new AuthHttpUtil().request(context, ApiUrls.FETCH_REFRESH_PRODUCTS, null, true, callback);
    }

    public static void fetchExpressList(Context context,String business, HttpCallback callback){
        JsonParams params = new JsonParams();
        // business is sent under businessCode.
        params.put("businessCode", business);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_BY_BUSINESS_CODE, params, true, callback);
    }

    public static void getIdCardTypes(Context context, HttpCallback callback) {
        new AuthHttpUtil().request(context, ApiUrls.FETCH_DISPLAY_CITIES, null, true, callback);
    }

    public static void fetchInvoiceTypes(Context context, String uid, HttpCallback callback) {
        JsonParams params = new JsonParams();
        // uid is sent under orderCode.
        params.put("orderCode", uid);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_CART_BY_ORDER, params, true, callback);
    }

    public static void fetchBm(Context context, HttpCallback callback) {
        new AuthHttpUtil().request(context, ApiUrls.FETCH_CART_COUNT, null, true, callback);
    }

    public static void fetchInsurances(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_COUPONS, params, true, callback);
    }

    public static void cancelByOrder(Context context,String uid, HttpCallback callback){
        // uid is sent as orderCode to CANCEL_BY_ORDER with the trailing flag false.
        JsonParams params = new JsonParams();
        params.put("orderCode", uid);
        new AuthHttpUtil().request(context, ApiUrls.CANCEL_BY_ORDER, params, false, callback);
    }

    public static void checkQrCode(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        // Single code key, sent to CHECK_CODE with the trailing flag true.
        new AuthHttpUtil().request(context, ApiUrls.CHECK_CODE, params, true, callback);
    }

    public static void fetchHeadImage(Context context,String code, HttpCallback callback){
        JsonParams params = new JsonParams();
        params.put("code", code);
        new AuthHttpUtil().request(context, ApiUrls.FETCH_HEAD_IMAGE, params, true, callback);
    }
}
