/*
 * Asks the server for the latest app release and decides whether the installed build is older.
 * checkUpdate posts the platform and the installed version name, parses the reply into a
 * VersionBean, and compares version strings with compareVersions. An older install goes to the
 * listener's onNewVersion; every other outcome goes to onCheckMessage as text. showUpdateDialog
 * hands the bean to the foreground screen, but only when that screen is a BaseActivity.
 */
package com.ixdetra.zlt.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.VersionBean;
import com.google.gson.reflect.TypeToken;

/**
 * 版本检测器
 */
public class VersionChecker {
    public interface VersionCheckListener {
        void onNewVersion(VersionBean versionBean);

        void onCheckMessage(String message);
    }

    /**
     * 展示版本更新弹窗
     * @param versionBean 版本信息
     */
    public static void showUpdateDialog(final VersionBean versionBean) {
        try {
            // The dialog goes on whichever activity ActivityStack reports as current. Any other
            // activity type, or no activity, means nothing is shown, and exceptions are only
            // printed.
            Activity topActivity = com.ab.app.ActivityStack.getInstance().getCurrentActivity();
            if (topActivity != null && topActivity instanceof BaseActivity) {
                ((BaseActivity) topActivity).showUpdateDialog(versionBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkUpdate(final Context context,
                                   final VersionCheckListener listener) {
        AbOkHttpUtil httpUtil = new AbOkHttpUtil(context);
        httpUtil.setUserAgent(AppContext.getUserAgent());

        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("appClass", "android");
        params.put("appVersion", com.ab.util.AppUtils.getVersionName(context));
        httpUtil.postJson(ApiUrls.VERSION_URL, params, true, new com.ab.http.TextResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On a transport failure the raw response content is passed on as the message.
                if (listener != null) {
                    listener.onCheckMessage(content);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    PackageInfo pinfo = com.ab.util.AppUtils.getPackageInfo(context);
                    NBaseData<VersionBean> nBaseData = com.ab.util.JsonUtils.fromJson(content, new TypeToken<NBaseData<VersionBean>>() {
                    });
                    if( nBaseData != null && nBaseData.getCode()==0 && nBaseData.getData() != null ) {
                        // A negative result means the installed versionName is lower than the
                        // server's appVersion. An equal or higher installed version passes the
                        // server's msg to onCheckMessage instead.
                        if (compareVersions(pinfo.versionName, nBaseData.getData().getAppVersion()) < 0) {
                            if (listener != null) {
                                listener.onNewVersion(nBaseData.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onCheckMessage(nBaseData.getMsg());
                            }
                        }
                    }else if (listener != null) {
                        listener.onCheckMessage(nBaseData.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception during parsing or comparison is reported as the fixed "latest
                    // version" message, not as an error.
                    if (listener != null) {
                         listener.onCheckMessage("当前为最新版本");
                    }
                }
            }
        });
    }

    /**
     * Returns -1, 0 or 1 by comparing dot-separated numeric parts from left to right. Parts
     * missing from the shorter string count as zero. A null argument gives 0. A part that does not
     * parse as an integer ends the comparison and returns whatever result has been set so far,
     * usually 0.
     */
    public static int compareVersions(String v1, String v2) {
        int result = 0;
        if (v1 != null && v2 != null) {
            try {
                String[] arrVersion1 = v1.split("\\.");
                String[] arrVersion2 = v2.split("\\.");
                int minlen = Math.min(arrVersion1.length, arrVersion2.length);
                int diff = 0;
                int i;
                for (i = 0; i < minlen; ++i) {
                    // Example: "1.10" vs "1.9" stops at index 1 with diff 10 - 9 = 1, so the
                    // result is 1. Parts are compared as numbers, not as text.
                    diff = Integer.parseInt(arrVersion1[i]) - Integer.parseInt(arrVersion2[i]);
                    if (diff != 0) {
                        break;
                    }
                }

                if (diff != 0) {
                    result = diff > 0 ? 1 : -1;
                } else {
                    int j;
                    for (j = i; j < arrVersion1.length; ++j) {
                        if (Integer.parseInt(arrVersion1[j]) > 0) {
                            result = 1;
                            break;
                        }
                    }

                    for (j = i; j < arrVersion2.length; ++j) {
                        if (Integer.parseInt(arrVersion2[j]) > 0) {
                            result = -1;
                            break;
                        }
                    }
                }

                return result;
            } catch (Exception e) {
                return result;
            }
        } else {
            return result;
        }
    }
}
