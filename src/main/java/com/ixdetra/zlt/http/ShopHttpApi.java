package com.ixdetra.zlt.http;

import android.content.Context;

import com.ixdetra.nativelib.EncryptionUtil;

/**
 * 店铺相关的签名请求类
 */
public class ShopHttpApi {

    /**
     * 分页获取列表
     *
     * @param shopCode     店铺唯一识别码
     * @param callback     回调
     * @param pageSize     每页数量
     * @param pageStartNum 起始页数
     */
    public static void getPagedList(Context context, int pageSize, int pageStartNum, String shopCode, HttpCallback callback) {
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("pagesize", pageSize);
        params.put("pageIndex", pageStartNum);

        SignedHttpUtil.postSigned(context, ApiUrls.PAGED_LIST, shopCode, params, true, callback);
    }

    /**
     * 获取店铺订单列表信息
     *
     * @param pageSize    每页数量
     * @param pageIndex   起始页
     * @param orderby     订单排序
     * @param shopCode    店铺编码
     * @param status      订单状态，为null时不传
     * @param orderType   订单类型
     * @param orderstatus 订单状态字符串
     * @param optype      订单来源类型
     * @param keywords    搜索关键字
     * @param timeType    时间类型
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param advisor     顾问
     * @param callback    回调
     */
    public static void getOrderList(Context context, int pageSize, int pageIndex, String orderby, String shopCode,
                                    Integer status, int orderType, String orderstatus, String optype, String keywords,
                                    int timeType, String startTime, String endTime, String advisor,
                                    HttpCallback callback) {

        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("pagesize", pageSize);
        params.put("pageIndex", pageIndex);
        params.put("orderby", orderby);
        params.put("shopCode", shopCode);
        if (status != null) {
            params.put("status", status);
        }
        params.put("ordertype", orderType);
        params.put("orderstatus", orderstatus);
        params.put("optype", optype);
        params.put("keywords", keywords);
        params.put("timetype", timeType);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("advisor", advisor);

        SignedHttpUtil.postSigned(context, ApiUrls.ORDER_LIST, shopCode, params, false, callback);
    }

    /**
     * 获取店铺订单详情
     *
     * @param shopCode 店铺唯一识别码
     * @param id       订单id
     * @param callback 回调
     */
    public static void getOrderDetail(Context context, String shopCode, int id, HttpCallback callback) {
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("id", id);
        SignedHttpUtil.postSigned(context, ApiUrls.ORDER_DETAIL, shopCode, params, true, callback);
    }

    /**
     * 获取店铺信息
     *
     * @param shopCode 店铺唯一识别码
     * @param callback 回调
     */
    public static void getStoreInfo(Context context, String shopCode, HttpCallback callback) {
        SignedHttpUtil.postSigned(context, ApiUrls.STORE_INFO, shopCode, null, true, callback);
    }

    /**
     * 提现接口
     *
     * @param shopCode 店铺唯一识别码
     * @param password 店铺提现支付密码
     * @param token    用户token
     * @param callback 回调
     */
    public static void withdrawMoney(Context context, String shopCode, String password,
                                     String token, double withdrawAmount, HttpCallback callback) {
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("money", withdrawAmount);
        params.put("payPass", EncryptionUtil.getPayPassword(context, password));
        params.put("token", token);

        SignedHttpUtil.postSigned(context, ApiUrls.WITHDRAW_MONEY, shopCode, params, true, callback);
    }

    /**
     * 请求店铺信息接口，可指定是否显示加载框
     *
     * @param showLoading 是否显示加载框
     * @param shopCode    店铺唯一识别码
     * @param callback    回调
     */
    public static void getRebateList(Context context, boolean showLoading, String shopCode,
                                     HttpCallback callback) {
        SignedHttpUtil.postSignedCore(context, showLoading, ApiUrls.STORE_INFO, shopCode, null, true, callback);
    }

    /**
     * 分页获取记录
     *
     * @param pageSize     每页数量
     * @param pageStartNum 起始页数
     * @param shopCode     店铺唯一识别码
     * @param callback     回调
     */
    public static void getPagedRecords(Context context, int pageSize, int pageStartNum,
                                       String shopCode, HttpCallback callback) {
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("pagesize", pageSize);
        params.put("pageIndex", pageStartNum);
        SignedHttpUtil.postSigned(context, ApiUrls.PAGED_RECORDS, shopCode, params, true, callback);
    }

    /**
     * 获取客单列表
     *
     * @param shopCode 店铺唯一识别码
     * @param callback 回调
     */
    public static void getCustomerList(Context context, String shopCode, HttpCallback callback) {
        SignedHttpUtil.postSigned(context, ApiUrls.CUSTOMER_LIST, shopCode, null, true, callback);
    }
}
