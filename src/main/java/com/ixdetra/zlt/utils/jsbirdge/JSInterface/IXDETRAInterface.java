/*
 * Exposes native app actions to a web page running in a WebView. These cover dial prompts, the
 * cashier, the clipboard, image sharing, navigation, logout, product screens, share settings, the
 * toolbar, publish state and token checks. Each handler reads fields from the params JSONObject
 * and posts any UI work through webView.post, so that work runs later on the UI thread. The
 * handler then returns a small JSONObject at once, usually holding only a msg key. Most handlers
 * check whether webViewContext is a WebViewActivity and call into it; otherwise they fall back to
 * CommonActions or MainActivity, or do nothing. Many also push a result through
 * JSBridge.callAPICallback, and verifyToken reports only that way, once an HTTP request ends.
 */
package com.ixdetra.zlt.utils.jsbirdge.JSInterface;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

import com.ab.util.Base64Utils;
import com.ab.util.JsonUtils;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.bean.BaseBean;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.StoreHttpApi;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.CommonActions;
import com.ixdetra.zlt.utils.ShareUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.jsbirdge.JSBridge;
import com.ixdetra.zlt.utils.jsbirdge.JSBridgeBase;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class IXDETRAInterface extends JSBridgeBase {

    private Handler mHandler = new Handler() {
    };

    /**
     * Hands the context and WebView to JSBridgeBase, which supplies the webView and webViewContext
     * fields that every handler here reads.
     */
    public IXDETRAInterface(Context context, WebView webview) {
        super(context, webview);
    }

    /**
     * 呼叫电话
     */
    public JSONObject JSBAPI_callPhone(final JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_callPhone", "START: " + params);
        String tmpPhoneNumber = "";
        // A missing or non-string phoneNumber is swallowed, so the dial prompt is still posted,
        // just with no number.
        try {
            tmpPhoneNumber = params.getString("phoneNumber");
        } catch (Exception e) {
        }
        // Copied into a final local so the posted Runnable can capture it.
        final String tmpPhoneStr = tmpPhoneNumber;
        webView.post(new Runnable() {
            @Override
            public void run() {
                // A WebViewActivity shows its own dial prompt; any other context gets the shared
                // CommonActions prompt.
                if (webViewContext instanceof WebViewActivity)
                {
                    ((WebViewActivity) webViewContext).showDialPrompt(tmpPhoneStr);
                }else
                    CommonActions.showDialPrompt(webViewContext,tmpPhoneStr);

            }
        });
        // Success is reported through both the callback and the return value right after posting,
        // before the prompt appears, so it does not mean a call was placed.
        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 跳入原生收银台页面
     */
    public JSONObject JSBAPI_cashierDesk(final JSONObject params) {
        final String businessTypeCode = JSBridge.getString(params, "BusinessTypeCode");
        final String businessCode = JSBridge.getString(params, "BusinessCode");
        final String orderCode = JSBridge.getString(params, "OrderCode");
        final String supplierOrderCode = JSBridge.getString(params, "SupplierOrderCode");
        final String ctripOrderCode = JSBridge.getString(params, "CtripOrderCode");
        // Amounts arrive as strings, e.g. "12.50" becomes 12.5; a missing or non-numeric value
        // makes Double.valueOf throw here, before anything is posted.
        final double curPayPrice = Double.valueOf(JSBridge.getString(params, "CurPayPrice"));
        final double totalPrice = Double.valueOf(JSBridge.getString(params, "TotalPrice"));
        final double paiedPrice = Double.valueOf(JSBridge.getString(params, "PaiedPrice"));

        webView.post(new Runnable() {
            @Override
            public void run() {
                // Any context that is not a WebViewActivity is treated as a MainActivity, which
                // also receives the webView; both paths get the raw params.
                if (webViewContext instanceof WebViewActivity) {
                    ((WebViewActivity) webViewContext).startCashier(businessTypeCode, businessCode, orderCode, supplierOrderCode,
                            ctripOrderCode, curPayPrice, totalPrice, paiedPrice, params);
                } else {
                    ((MainActivity) webViewContext).startCashierDesk(webView,
                            businessTypeCode, businessCode, orderCode, supplierOrderCode,
                            ctripOrderCode, curPayPrice, totalPrice, paiedPrice, params);
                }
            }
        });

        // No callAPICallback is made, so the page sees only this returned msg.
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 清空历史记录
     */
    public JSONObject JSBAPI_clearHistory(final JSONObject params) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Only a WebViewActivity clears its history; other contexts do nothing, yet
                // success is still returned.
                if (webViewContext instanceof WebViewActivity) {
                    ((WebViewActivity) webViewContext).scheduleClearHistory();
                }
            }
        });
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 复制到剪贴板
     * {"ctripdata":"{\"pasteboard\":\"3423457384\"}"}
     */
    public JSONObject JSBAPI_callPasteboard(JSONObject params) {
        String data;
        try {
            data = params.getString("ctripdata");
            // ctripdata is itself a JSON string, as in the example above, so it is parsed a second
            // time into a Gson JsonObject.
            JsonObject inParam = JsonUtils.fromJson(data,JsonObject.class);
            if(inParam!=null)
            {
                // If the pasteboard key is absent, get returns null and getAsString throws, which
                // lands in the catch below.
                String pasteBoardStr =inParam.get("pasteboard").getAsString();
                // Unlike most handlers, the copy runs directly on the calling thread instead of
                // through webView.post.
                if (webViewContext instanceof WebViewActivity)
                {
                    ((WebViewActivity) webViewContext).copyToClipboard(pasteBoardStr);
                } else
                {
                    CommonActions.copyText(webViewContext,pasteBoardStr);
                }
            }
        } catch (Exception e) {
            // A missing ctripdata, invalid JSON or a missing pasteboard key all end here with the
            // failure msg.
            return JSBridge.putKeyValue(null, "msg", "失败");
        }

        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 分享图片，ctripdata 为 Base64 编码的 JSON
     */
    public JSONObject JSBAPI_callOSShare(JSONObject params) {
        String data;
        try {
            data = params.getString("ctripdata");

            JSBridge.Log("ZLTInterface", "JSBAPI_callOSShare", "ctripdata: " + data);
            // The Base64 payload is decoded to bytes and turned into a String with the platform
            // default charset before JSON parsing.
            data = new String(Base64Utils.decode(data));
            JSBridge.Log("ZLTInterface", "JSBAPI_callOSShare", "ctripdataDecode: " + data);

            JsonObject inParam = JsonUtils.fromJson(data,JsonObject.class);
            if(inParam!=null)
            {
                // The TypeToken keeps the List<String> element type so Gson can build the list of
                // image URLs.
                final List<String> imageUrls = JsonUtils.fromJson(inParam.get("imageUrls"), new TypeToken<List<String>>() {
                });
                // An absent or empty imageUrls list posts nothing, but the method still reports
                // success.
                if(imageUrls!=null && imageUrls.size()>0)
                {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // A WebViewActivity downloads the pictures via ShareUtil; other
                            // contexts pass the URL list to CommonActions.openStringList.
                            if (webViewContext instanceof WebViewActivity) {
                                ShareUtil.downloadSharePictures(imageUrls, webViewContext);
                            } else {
                                CommonActions.openStringList(imageUrls, webViewContext);
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            return JSBridge.putKeyValue(null, "msg", "失败");
        }

        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 完成当前Activity
     */
    public JSONObject JSBAPI_finshPage(final JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_finshPage", "START: " + params);
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Only a WebViewActivity is finished; other contexts stay open, but success is
                // still reported.
                if (webViewContext instanceof WebViewActivity)
                    ((WebViewActivity) webViewContext).finishActivity();
            }
        });
        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 获得用户信息
     * memberCode 会员code;userMobile 手机号码;storeCode 商户编号;platform 我方标注
     */
    public JSONObject JSBAPI_getUserInfo(JSONObject params) {
        // Session and store data are read synchronously on the calling thread; platform is always
        // the fixed value "ms".
        String memberCode = UserSession.getUserInfo(webViewContext).getUserCode();
        String userMobile = UserSession.getUserInfo(webViewContext).getUserPhone();
        String storeCode = UserSession.getStoreInfo(webViewContext).getStoreWebStoreCode();

        // putKeyValue with null starts a new object, and the later calls add keys to that same
        // result, which is both sent via the callback and returned.
        JSONObject result = JSBridge.putKeyValue(null, "memberCode", memberCode);
        JSBridge.putKeyValue(result,"userMobile",userMobile);
        JSBridge.putKeyValue(result,"storeCode",storeCode);
        JSBridge.putKeyValue(result,"platform","ms");
        JSBridge.callAPICallback(webView, params, result);
        return result;
    }

    /**
     * 加载指定的URL
     */
    public JSONObject JSBAPI_loadUrl(JSONObject params) {
        JSONObject result;
        try {
            final String url = JSBridge.getString(params, "url");
            // getBoolean throws if clearHistory is missing or not boolean-like, so the URL is not
            // loaded and the failure msg is returned.
            final boolean clearHistory = params.getBoolean("clearHistory");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webViewContext instanceof WebViewActivity)
                        ((WebViewActivity) webViewContext).loadUrl(url, clearHistory);
                }
            });
            result = JSBridge.putKeyValue(null, "msg", "成功");
        } catch (Exception e) {
            e.printStackTrace();
            result = JSBridge.putKeyValue(null, "msg", "失败");
        }
        // This handler only returns its result and never calls callAPICallback.
        return result;
    }

    /**
     * 获取版本号信息
     */
    public JSONObject JSBAPI_getVersionInfo(JSONObject params) {
        String versionName = AppContext.getInstance().getVersionName();
        String versionCode = "";
        try {
            // If the package lookup fails, versionCode stays empty, while versionName still comes
            // from AppContext.
            versionCode = String.valueOf(webViewContext.getPackageManager().getPackageInfo(webViewContext.getPackageName(), 0).versionCode);
        } catch (Exception e) {
        }
        JSONObject result = JSBridge.putKeyValue(null, "versionName", versionName);
        JSBridge.putKeyValue(result, "versionCode", versionCode);
        JSBridge.callAPICallback(webView, params, result);
        return result;
    }

    /**
     * 返回到首页
     */
    public JSONObject JSBAPI_goBackAppHomePage(JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_goBackAppHomePage", "START: " + params);
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Going home happens only inside a WebViewActivity; success is reported for every
                // context.
                if (webViewContext instanceof WebViewActivity)
                    ((WebViewActivity) webViewContext).goHome();
            }
        });
        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 跳转到订单页面
     */
    public JSONObject JSBAPI_gotoOrderPage(JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_gotoOrderPage", "START: " + params);
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webViewContext instanceof WebViewActivity)
                    ((WebViewActivity) webViewContext).goMyOrders();
            }
        });
        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 登录失效，退出登录
     */
    public JSONObject JSBAPI_loginInvalid(final JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_loginInvalid", "START: " + params);

        webView.post(new Runnable() {
            @Override
            public void run() {
                // A WebViewActivity runs its own logout; any other context uses
                // CommonActions.logout.
                if(webViewContext instanceof WebViewActivity)
                    ((WebViewActivity)webViewContext).logout();
                else
                    CommonActions.logout(webViewContext);
            }
        });

        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 商品详情
     */
    public JSONObject JSBAPI_productDetail(JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_productDetail", "START: " + params);
        final String key = JSBridge.getString(params, "key");
        // A missing or blank key opens nothing, yet success is still reported; otherwise the key
        // is trimmed, e.g. " A12 " becomes "A12".
        if (key != null && key.trim().length() > 0) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(webViewContext, ProductDetailActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when webViewContext is
                    // not an Activity.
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
     * 处理扫码结果
     */
    public JSONObject JSBAPI_scanResult(JSONObject params) {
        JSONObject result;
        try {

        // All four fields are required: getInt and getString throw on a missing key, and getInt
        // also throws on a non-numeric value, so the failure msg is returned.
        final int businessType = params.getInt("businessType");
        final String businessNo = params.getString("businessNo");
        final String titleName = params.getString("titleName");
        final String identify = params.getString("identify");

        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webViewContext instanceof WebViewActivity) {
                    ((WebViewActivity) webViewContext).handleJumpType(businessType, businessNo,titleName, identify);
                }
            }
        });
        // Success here only means the fields were read; the jump happens later and only in a
        // WebViewActivity.
        result = JSBridge.putKeyValue(null, "msg", "成功");
        } catch (Exception e) {
            e.printStackTrace();
            result = JSBridge.putKeyValue(null, "msg", "失败");
        }
        return result;
    }


    /**
     * 商品列表
     */
    public JSONObject JSBAPI_searchProduct(JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_searchProduct", "START: " + params);
        final String key = JSBridge.getString(params, "key");
        // Same guard as productDetail: a blank key skips the list screen, and a non-blank key is
        // trimmed into SearchKey.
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

    /**
     * 设置分享链接
     */
    public JSONObject JSBAPI_setShareInfo(JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_setShareInfo", "START: " + params);
        final String title = JSBridge.getString(params, "title");
        final String desc = JSBridge.getString(params, "desc");
        final String url = JSBridge.getString(params, "url");
        final String imageUrl = JSBridge.getString(params, "imageUrl");

        // Only url must be non-blank; title, desc and imageUrl are passed on as JSBridge.getString
        // returns them.
        if (url != null && url.trim().length() > 0) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Outside a WebViewActivity the context is cast to MainActivity and the share
                    // is started straight away through CommonActions.
                    if (webViewContext instanceof WebViewActivity)
                        ((WebViewActivity) webViewContext).setShareInfo(title, desc, url, imageUrl);
                    else
                        CommonActions.share((MainActivity)webViewContext,title,desc,url,imageUrl);
                }
            });
        }
        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }


    /**
     * 设置是否需要显示Toolbar
     */
    public JSONObject JSBAPI_setTitleBarShouldShow(JSONObject params) {
        JSBridge.Log("ZLTInterface", "JSBAPI_setTitleBarShouldShow", "START: " + params);
        // Defaults to true, so a missing or invalid isShouldShow leaves the toolbar visible.
        boolean tmpIsShowToolbar = true;
        try {
            tmpIsShowToolbar = params.getBoolean("isShouldShow");
        } catch (Exception e) {
        }
        final boolean fIsShowTitleBar = tmpIsShowToolbar;
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webViewContext instanceof WebViewActivity)
                    ((WebViewActivity) webViewContext).setToolbarVisible(fIsShowTitleBar);
            }
        });

        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 设置发布状态
     */
    public JSONObject JSBAPI_storeMenu(JSONObject params) {
        final String type = JSBridge.getString(params, "type");
        final String editCode = JSBridge.getString(params, "editCode");
        if (type != null && type.trim().length() > 0) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // type is checked only for non-blankness here; it is parsed when the Runnable
                    // runs, e.g. "2" becomes 2.
                    final int iType = Integer.valueOf(type);
                    if (webViewContext instanceof WebViewActivity)
                        ((WebViewActivity) webViewContext).setPublishState(iType,editCode);
                }
            });
        }
        JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null, "msg", "成功"));
        return JSBridge.putKeyValue(null, "msg", "成功");
    }

    /**
     * 验证Token，结果通过回调返回
     */
    public JSONObject JSBAPI_verifyToken(JSONObject params) {
        String token = JSBridge.getString(params, "token");
        // The empty object is returned at once; the real true/false answer reaches the page later
        // through callAPICallback.
        final JSONObject tmp = new JSONObject();
        // A blank or missing token sends no request, so the page never gets a callback.
        if (token != null && token.trim().length() > 0) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                // The site code is read when the Runnable runs, so it reflects the stored session
                // at that moment.
                final String siteCode = UserSession.getStoreInfo(webViewContext).getStoreWebStoreCode();
                    StoreHttpApi.bindStore(webViewContext, token,siteCode, new HttpCallback() {
                        @Override
                        public void onSuccess(int statusCode, String responseString) {
                            try {
                                BaseBean tmpBaseBean = JsonUtils.fromJson(responseString, BaseBean.class);
                                // result is true only when the response parses into a BaseBean
                                // whose success flag is set; a parse error or HTTP failure yields
                                // false.
                                if (tmpBaseBean.success) {
                                    JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null,"result", true));
                                } else {
                                    JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null,"result", false));
                                }
                            } catch (Exception e) {
                                JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null,"result", false));
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String responseString) {
                            JSBridge.callAPICallback(webView, params, JSBridge.putKeyValue(null,"result", false));
                        }
                    });
                }
            });
        }

        return tmp;
    }

}
