/*
 * Builds JSON parameter sets for the shop-code store endpoints and sends each through a new
 * StoreHttpUtil. Every call therefore shows the loading view and shares no state with other calls.
 * The calls differ only in URL, fields and whether they run asynchronously.
 */
package com.ixdetra.zlt.http;

import android.content.Context;

/**
 * 唯一码店铺相关的请求
 */
public class StoreHttpApi {

    /**
     * 查询店铺状态
     */
    public static void loadStoreStatus(Context context, HttpCallback callback) {
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        // The fixed value 3 is sent as is; bindStore also sends 3.
        params.put("useSource", 3);
        new StoreHttpUtil(context).request(ApiUrls.STORE_STATUS, params, true, callback);
    }

    /**
     * 验证编辑码的准确性
     *
     * @param editCode 编辑码
     */
    public static void verifyEditCode(Context context, String editCode, HttpCallback callback) {
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("editCode", editCode);
        // Sent with isAsync false, like bindStore and updateStoreField. Only the two load calls
        // run asynchronously.
        new StoreHttpUtil(context).request(ApiUrls.VERIFY_EDIT_CODE, params, false, callback);
    }

    /**
     * 绑定唯一码店铺
     *
     * @param token    用户token
     * @param shopCode 店铺唯一码
     */
    public static void bindStore(Context context, String token, String shopCode, HttpCallback callback) {
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("token", token);
        params.put("usesource", 3);
        params.put("store", shopCode);
        new StoreHttpUtil(context).request(ApiUrls.BIND_STORE, params, false, callback);
    }

    /**
     * 更新唯一码店铺信息
     *
     * @param shopCode   唯一码
     * @param updateAttr 要修改的属性名
     * @param value      要修改的属性值
     */
    public static void updateStoreField(Context context, String shopCode, String updateAttr,
                                        String value, HttpCallback callback) {
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("store", shopCode);
        // The caller chooses the field name, e.g. updateAttr "name" with value "A" sends store
        // plus name "A". The value is always sent as a string.
        params.put(updateAttr, value);
        new StoreHttpUtil(context).request(ApiUrls.UPDATE_STORE_FIELD, params, false, callback);
    }


    /**
     * 请求唯一码店铺详情
     *
     * @param shopCode 唯一码
     */
    public static void loadStoreDetail(Context context, String shopCode, HttpCallback callback) {
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("store", shopCode);
        new StoreHttpUtil(context).request(ApiUrls.STORE_DETAIL, params, true, callback);
    }
}
