/*
 * Sets up the app process. attachBaseContext installs MultiDex and starts Sophix hot patching.
 * onCreate then loads any new patch, sets up crash reporting, sharing, toasts, push, analytics,
 * images and logging, and registers activity callbacks. Those callbacks keep activityCount, the
 * number of started but not yet stopped activities. The patch listener reads that count to decide
 * whether a newly activated patch may kill the process now or must wait, and patchPending carries
 * a deferred kill until the count reaches zero. The static helpers read instance, which stays null
 * until onCreate sets it.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.ab.util.AppUtils;
import com.ab.util.StorageUtils;
import com.ab.util.AbLogUtil;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.PushMessageUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.TrackingUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.facebook.stetho.Stetho;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.bugly.Bugly;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppContext extends Application {
    public static AppContext instance;
    public static int defaultState = -1;

    public static String channelName = null;
    public static String appLabel = null;

    public static boolean debugMode = false;

    public static boolean initialized = false;

    private boolean patchPending = false;

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named after the current time in milliseconds, in a
     * folder under external storage, then asks the media scanner to index the file.
     */
    public static void saveQrCodeImage(Context context, Bitmap bitmap) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "店铺二维码");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // Write errors are only printed; the scan broadcast below is still sent even if no file
        // was written.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, StorageUtils.getUriForFile(context, file)));
    }

    /**
     * Builds a string such as "Mozilla/5.0(Linux; U; Android; SAMPLE APP/2.1; hammerheadNexus
     * 5/6.0;)" for version 2.1, device hammerhead, model Nexus 5 and release 6.0, with DEVICE and
     * MODEL joined without a separator. If instance is still null or the lookup fails, the
     * exception is printed and "" is returned.
     */
    public static String getUserAgent() {
        String result = "";
        try {
            String packageName = getInstance().getPackageName();
            PackageInfo packageInfo = getInstance().getPackageManager().getPackageInfo(packageName, 0);
            String appVersion = packageInfo.versionName;

            String device_manufacturer = Build.DEVICE + Build.MODEL;
            String device_firmware_version = Build.VERSION.RELEASE;
            result = String.format("Mozilla/5.0(Linux; U; Android; %s/%s; %s/%s;)",
                    "SAMPLE APP", appVersion, device_manufacturer, device_firmware_version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getAppLabel() {
        String label;
        // Returns the fixed label "掌旅通" before onCreate has set instance, or when the label lookup
        // throws NameNotFoundException.
        if (null != getInstance()) {
            label = "掌旅通";
            try {
                PackageInfo packageInfo = AppUtils.getPackageInfo(getInstance());
                PackageManager pm = getInstance().getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
                label = (String) pm.getApplicationLabel(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else label = "掌旅通";
        return label;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Must run first, because getVersionName below needs the base context for the package name
        // and package manager.
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
        SophixManager.getInstance().setContext(this)
                .setAppVersion(getVersionName())
                .setAesKey(null)
                .setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        // Outcomes are told apart only by code. Code 1 is only logged, code 12
                        // (logged as activation finished) needs a restart, code 13 clears all
                        // patches, and any other code is logged with its value.
                        if (code == 1) {
                            Log.i("MobileStoreApp", "load patch success");
                        } else if (code == 12) {
                            Log.i("MobileStoreApp", "active patch finish");
                            // With no started activity the process is killed at once; otherwise
                            // the kill is deferred to onActivityStopped through patchPending.
                            if (activityCount == 0) {
                                // 应用在后台，此时杀死进程
                                SophixManager.getInstance().killProcessSafely();
                            } else {
                                // 应用在前台，此标志位置位true，当进入后台时执行杀死进程操作
                                patchPending = true;
                            }
                        } else if (code == 13) {
                            Log.i("MobileStoreApp", "sophix patch error");
                            // 清理补丁
                            SophixManager.getInstance().cleanPatches();
                        } else {
                            Log.i("MobileStoreApp", "sophix other error: " + code);
                        }
                    }
                }).initialize();
    }

    public String getVersionName() {
        String versionName = null;
        try {
            String pkName = this.getPackageName();
            versionName = this.getPackageManager()
                    .getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onCreate() {
        // Asks Sophix for a new patch as the very first step, before the framework's onCreate
        // runs.
        SophixManager.getInstance().queryAndLoadNewPatch();
        super.onCreate();

        // 腾讯Bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // From here on getInstance, getUserAgent and getAppLabel see this application; code that
        // ran earlier in onCreate sees null.
        instance = this;
        // 初始化分享SDK
        ShareSDK.initSDK(this, false);

        ToastUtil.initToast(this);

        PushMessageUtil.initPush(this);
        TrackingUtils.initAnalytics(this, getApplicationContext());
        ImageLoader.init(getApplicationContext());

        AbLogUtil.enable();


        // 处理activity生命周期回调
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        Stetho.a(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearMemory2(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on devices the
        // callbacks stay registered for the life of the process.
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onTerminate();
    }

    /**
     * Rises on every onActivityStarted and falls on every onActivityStopped, so 0 means no
     * activity is visible. Moving from activity A to B starts B before stopping A, so the count
     * stays at 1 or more.
     */
    private int activityCount = 0;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        // Starts false, so the very first activity start is not logged as a return to the
        // foreground.
        private boolean inBackground = false;

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
            // Only a start that follows a background period and brings the count to 1 is logged as
            // the switch to the foreground.
            if (inBackground && activityCount == 1) {
                inBackground = false;
                Log.i("MobileStoreApp", "切换到前台");
            }


        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // On reaching 0 the app is marked as backgrounded and GestureLockStore's unlocked flag
            // is set to false.
            if (activityCount == 0) {
                inBackground = true;
                GestureLockStore.setUnlocked(false);
                Log.i("MobileStoreApp", "切换到后台");


                // A patch activated while the app was in front is applied now by killing the
                // process, and the flag is cleared. Otherwise every move to the background queries
                // for a new patch.
                if (patchPending) {
                    // 如果设置了补丁应用行标示位，那么在进入后台的时候杀死进程
                    Log.i("MobileStoreApp", "had patch success, kill process");
                    // 杀死进程
                    SophixManager.getInstance().killProcessSafely();
                    patchPending = false;
                } else {
                    // 每次进入到后台都请求更新补丁
                    SophixManager.getInstance().queryAndLoadNewPatch();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }


        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
