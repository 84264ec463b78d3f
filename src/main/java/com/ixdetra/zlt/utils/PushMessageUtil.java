/*
 * Sets up the CloudPushService: it initializes and registers the service, installs a custom
 * notification style, and registers the MiPushRegister and HuaWeiRegister channels. It also wraps
 * account bind and unbind and alias add and remove. initPush calls PushServiceFactory.init before
 * fetching the service, and the other methods fetch it without calling init, so they rely on
 * initPush having run earlier. Every call is asynchronous. Results reach only AbLogUtil.log, and
 * removePushAlias does not even log them.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.ixdetra.zlt.R;

/**
 * 配置阿里云推送帮助类
 */
public class PushMessageUtil {
/**
 * Log tag passed to every AbLogUtil.log call in this class.
 */
private static final String TAG = "PushMessageUtil";

//初始化推送
public static void initPush(Context applicationContext)
{
    //0、初始化阿里云推送 - Sdk初始化
    PushServiceFactory.init(applicationContext);
    // init runs first so that this call and later getCloudPushService calls get a set-up service.
    final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
    // Registration runs asynchronously. A failure only reaches com.ab.util.AbLogUtil.log and is not retried
    // here, so initPush returns before the channel is known to be up.
    cloudPushService.register(applicationContext, new CommonCallback()
    {
        @Override
        public void onSuccess(String response)
        {
            com.ab.util.AbLogUtil.log(TAG, "init cloudchannel success, response="+response);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage)
        {
            com.ab.util.AbLogUtil.log(TAG, "init cloudchannel failed -- errorcode:" +
                    errorCode + " -- errorMessage:" + errorMessage);
        }
    });
    //1、自定义通知样式
    BasicCustomPushNotification notification = new BasicCustomPushNotification();
    notification.setRemindType(2);

    // The status bar icon comes from R.drawable.notification.
    notification.setStatusBarDrawable(R.drawable.notification);
    // The style is stored under id 1 in the CustomNotificationBuilder singleton, replacing any
    // style already held under that id.
    CustomNotificationBuilder.getInstance().setCustomNotification(1, notification);

    //2、小米通道注册
    MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

    //3、华为通道注册
    HuaWeiRegister.register(applicationContext);

}

/**
 * 将当前设备绑定到一个账号。
 *
 * @param account 账号
 */
public static void bindPushAccount(String account)
{
    // Binding happens after the method returns. The caller cannot tell success from failure,
    // because both callbacks only hand their data to com.ab.util.AbLogUtil.log.
    PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback()
    {
        @Override
        public void onSuccess(String response)
        {
            com.ab.util.AbLogUtil.log(TAG, "bindAccount success");
        }

        @Override
        public void onFailed(String errorCode, String errorMessage)
        {
            com.ab.util.AbLogUtil.log(TAG, "bindAccount failed -- errorcode:" +
                    errorCode + " -- errorMessage:" + errorMessage);
        }
    });
}

/**
 * 解绑定账号
 */
public static void unbindPushAccount()
{
    // Unbinding reports its outcome only to the log, like bindPushAccount.
    PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback()
    {
        @Override
        public void onSuccess(String response)
        {
            com.ab.util.AbLogUtil.log(TAG, "unbindAccount success");
        }

        @Override
        public void onFailed(String errorCode, String errorMessage)
        {
            com.ab.util.AbLogUtil.log(TAG, "unbindAccount failed -- errorcode:" +
                    errorCode + " -- errorMessage:" + errorMessage);
        }
    });
}

/**
 * 添加别名
 *
 * @param aliasName 别名
 */
public static void addPushAlias(String aliasName)
{
    // This adds to the device's aliases. The result reaches only com.ab.util.AbLogUtil.log, never the caller.
    PushServiceFactory.getCloudPushService().addAlias(aliasName, new CommonCallback()
    {
        @Override
        public void onSuccess(String response)
        {
            com.ab.util.AbLogUtil.log(TAG, "bind alias success");
        }

        @Override
        public void onFailed(String errorCode, String errorMessage)
        {
            com.ab.util.AbLogUtil.log(TAG, "bind alias failed -- errorcode:" +
                    errorCode + " -- errorMessage:" + errorMessage);
        }
    });
}

//添加别名
public static void addAlias2(String aliasName)
{
    // Makes the same addAlias call with the same log messages as addPushAlias, so the log cannot
    // tell which of the two ran.
    PushServiceFactory.getCloudPushService().addAlias(aliasName, new CommonCallback()
    {
        @Override
        public void onSuccess(String response)
        {
            com.ab.util.AbLogUtil.log(TAG, "bind alias success");
        }

        @Override
        public void onFailed(String errorCode, String errorMessage)
        {
            com.ab.util.AbLogUtil.log(TAG, "bind alias failed -- errorcode:" +
                    errorCode + " -- errorMessage:" + errorMessage);
        }
    });
}

/**
 * 删除别名
 */
public static void removePushAlias()
{
    // null is passed as the alias, and both callbacks are empty, so neither success nor failure is
    // visible anywhere.
    PushServiceFactory.getCloudPushService().removeAlias(null, new CommonCallback()
    {
        @Override
        public void onSuccess(String response)
        {
        }

        @Override
        public void onFailed(String errorCode, String errorMessage)
        {
        }
    });
}
}
