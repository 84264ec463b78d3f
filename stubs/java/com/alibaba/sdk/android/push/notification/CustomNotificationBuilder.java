// Stand-in for the Aliyun push notification style registry (outside push service, not rebuilt):
// keeps the styles by id; no push ever arrives to use them.
package com.alibaba.sdk.android.push.notification;

import android.util.SparseArray;

public class CustomNotificationBuilder {
    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();

    private final SparseArray<BasicCustomPushNotification> styles = new SparseArray<BasicCustomPushNotification>();

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public boolean setCustomNotification(int id, BasicCustomPushNotification notification) {
        if (notification == null) {
            return false;
        }
        styles.put(id, notification);
        return true;
    }
}
