/*
 * Broadcast receiver that, for each broadcast, reads the mobile and Wi-Fi network info from the
 * connectivity service.
 */
package com.ixdetra.zlt.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态监听
 */
public class NetState extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions from the service lookup or network queries are swallowed, so onReceive always
        // returns normally.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getSystemService may return null; the network lookups run only when a manager
            // exists.
            if (null != manager) {
                NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((null == mobNetInfo || !mobNetInfo.isConnected()) && null != wifiNetInfo) {
                    wifiNetInfo.isConnected();
                }
            }
        } catch (Exception e) {
        }


    }
}
