/*
 * Keeps QR scan history as one JSON list in the "ScanHistory" preferences file, newest entry first
 * and capped at 20. addScanHistory reads, trims, prepends and rewrites the whole list, and
 * getScanHistory parses the same value back.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdetra.zlt.bean.QRCodeScanHistoryBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码扫描历史操作类
 */
public class ScanHistoryUtil
{
    /**
     * The same name is used for both the preferences file and the key inside it.
     */
    private static String prefsName = "ScanHistory";

    public static void addScanHistory(Context context, QRCodeScanHistoryBean scanHistoryBean)
    {
        if (context != null)
        {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String json = prefs.getString("ScanHistory", "");
            List<QRCodeScanHistoryBean> scanHistoryBeanList = null;
            // A missing or empty value leaves the list null, so a fresh list is started below.
            if (!com.ab.util.StringUtils.isEmpty(json))
            {
                scanHistoryBeanList = com.ab.util.JsonUtils.fromJson(json, new TypeToken<List<QRCodeScanHistoryBean>>()
                {
                });
            }

            if (scanHistoryBeanList == null)
            {
                scanHistoryBeanList = new ArrayList<>();
            } else if (scanHistoryBeanList.size() >= 20)
            {
                // At 20 entries the 20th is dropped before the new one is prepended, so the list
                // stays at 20. Entries are not deduplicated, so scanning the same code twice
                // stores it twice.
                scanHistoryBeanList.remove(19);
            }

            scanHistoryBeanList.add(0, scanHistoryBean);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("ScanHistory", com.ab.util.JsonUtils.toJson(scanHistoryBeanList));
            // apply writes in the background. A getScanHistory call in the same process still sees
            // the new value.
            editor.apply();
        }
    }

    /**
     * Returns null when the context is null or nothing is stored. Otherwise it returns the list
     * parsed from JSON, newest first.
     */
    public static List<QRCodeScanHistoryBean> getScanHistory(Context context)
    {
        List<QRCodeScanHistoryBean> scanHistoryBeanList = null;
        if (context != null)
        {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String scanHistoryJson = prefs.getString("ScanHistory", "");

            if (!com.ab.util.StringUtils.isEmpty(scanHistoryJson))
            {
                scanHistoryBeanList = com.ab.util.JsonUtils.fromJson(scanHistoryJson, new TypeToken<List<QRCodeScanHistoryBean>>()
                {
                });
            }
        }

        return scanHistoryBeanList;
    }
}
