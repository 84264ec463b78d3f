// Stand-in for the Aliyun push notification style (outside push service, not rebuilt): keeps its settings.
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {
    private int remindType;
    private int statusBarDrawable;

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setStatusBarDrawable(int statusBarDrawable) {
        this.statusBarDrawable = statusBarDrawable;
    }
}
