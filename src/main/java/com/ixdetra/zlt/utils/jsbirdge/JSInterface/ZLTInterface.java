/*
 * Exposes a small set of native actions to a WebView page: the store's site name, the app version,
 * and opening the product detail or product list screen. Each handler reads params, posts any
 * activity launch through webView.post, sends its result through JSBridge.callAPICallback and also
 * returns it. Unlike IXDETRAInterface, no handler here checks the context type.
 */
package com.ixdetra.zlt.utils.jsbirdge.JSInterface;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.webkit.WebView;

import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.jsbirdge.JSBridge;
import com.ixdetra.zlt.utils.jsbirdge.JSBridgeBase;

import org.json.JSONObject;

public class ZLTInterface extends JSBridgeBase {

    private Handler mHandler = new Handler() {
    };

    /**
     * Passes the context and WebView to JSBridgeBase, which provides the webView and
     * webViewContext fields used below.
     */
    public ZLTInterface(Context context, WebView webview) {
        super(context, webview);
    }

    /**
     * 获得用户信息
     * Site 站点名称
     */
    public JSONObject JSBAPI_getUserInfo(JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_getUserInfo", "START: " + params);
        // The result carries only the store site name, under the key Site.
        JSONObject result = JSBridge.putKeyValue(null, "Site", UserSession.getStoreInfo(webViewContext).getStoreSiteName());
        JSBridge.callAPICallback(webView, params, result);
        return result;
    }

    /**
     * 获取版本号信息
     */
    public JSONObject JSBAPI_getVersionInfo(JSONObject params) {
        String versionName = AppContext.getInstance().getVersionName();
        String versionCode = "";
        try {
            // On NameNotFoundException the trace is printed and versionCode stays empty;
            // versionName is reported either way.
            versionCode = String.valueOf(webViewContext.getPackageManager().getPackageInfo(webViewContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JSONObject result = JSBridge.putKeyValue(null, "versionName", versionName);
        JSBridge.putKeyValue(result, "versionCode", versionCode);
        JSBridge.callAPICallback(webView, params, result);
        return result;
    }

    /**
     * 打开商品详情
     */
    public JSONObject JSBAPI_productDetail(JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_searchProduct", "START: " + params);
        final String key = JSBridge.getString(params, "key");
        // A blank or missing key opens nothing, but success is still reported; the key is trimmed
        // before it is passed as ProductCode.
        if (key != null && key.trim().length() > 0) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(webViewContext, ProductDetailActivity.class);
                    // NEW_TASK lets startActivity run from a context that may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ProductCode", key.trim());
                    webViewContext.startActivity(intent);
                }
            });
        }
        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 商品列表
     */
    public JSONObject JSBAPI_searchProduct(JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_searchProduct", "START: " + params);
        final String key = JSBridge.getString(params, "key");
        // Same guard as productDetail; the trimmed key is passed to ProductListActivity as
        // SearchKey.
        if (key != null && key.trim().length() > 0) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(webViewContext, ProductListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("SearchKey", key.trim());
                    webViewContext.startActivity(intent);
                }
            });
        }
        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

}
