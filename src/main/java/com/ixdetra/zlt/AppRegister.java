/*
 * Registers the app's WeChat id with the WeChat SDK each time this receiver gets a broadcast.
 */
package com.ixdetra.zlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdetra.zlt.config.AppConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The API object is created without an app id; the id from AppConfig is supplied in the
        // registerApp call.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        // 将应用的appId注册到微信
        iwxapi.registerApp(AppConfig.wechatAppId);
    }
}
