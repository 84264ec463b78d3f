/*
 * Two static fields carry state between calls. The context set by initAnalytics is used by
 * sendRequest, so initAnalytics must run first. The account label lives between updateUserAccount
 * and clearUserAccount. Both server requests go through ApiRequests with a callback that only logs
 * the outcome.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.enums.LoginAction;
import com.ixdetra.zlt.enums.SalesChannel;
import com.ixdetra.zlt.enums.ShareChannel;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;

/**
 * Stand-in for the app's analytics service, which the project does not have: page, user and
 * product events go to the log. Login locations and successful shares are reported to the app's
 * server.
 */
public class TrackingUtils {

    private static final String TAG = "TrackingUtils";

    /**
     * Holds the application context from initAnalytics. It is null until then, and sendRequest
     * passes it on as it is.
     */
    private static Context context;
    /**
     * Phone and store code joined with a slash, so phone "A" and store "B" give "A/B". It is null
     * before updateUserAccount and after clearUserAccount.
     */
    private static String userAccount;

    public static void initAnalytics(AppContext app, Context appContext) {
        context = appContext;
    }

    public static void trackPageCreate(String page) {
        Log.d(TAG, "page create " + page);
    }

    public static void trackPageResume(String page) {
        Log.d(TAG, "page resume " + page);
    }

    public static void updateUserAccount(String phone, String storeCode) {
        userAccount = phone + "/" + storeCode;
        Log.d(TAG, "user " + userAccount);
    }

    public static void registerUser(String phone) {
        Log.d(TAG, "register " + phone);
    }

    public static void clearUserAccount() {
        // The account is logged before it is cleared, so the line names the account that is
        // leaving.
        Log.d(TAG, "user cleared " + userAccount);
        userAccount = null;
    }

    public static void setProductCodeProperty(String productCode) {
        Log.d(TAG, "product property " + productCode);
    }

    public static void trackProductDetail(String productCode) {
        Log.d(TAG, "product detail " + productCode);
    }

    public static void setProductSearchProperty(String keyword) {
        Log.d(TAG, "search property " + keyword);
    }

    public static void trackProductSearch(String keyword) {
        Log.d(TAG, "product search " + keyword);
    }

    /**
     * Sends the last known position with the login or register action; nothing is sent when the
     * device knows no position (or the app may not read it).
     */
    public static void reportLocation(LoginAction action, Context ctx) {
        Location location = null;
        try {
            LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                // Only enabled providers are asked, and among their last fixes the one with the
                // latest time wins; for example, a network fix newer than a GPS fix is chosen.
                for (String provider : manager.getProviders(true)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            }
        } catch (SecurityException e) {
            Log.d(TAG, "location not allowed");
        }
        if (location == null) {
            Log.d(TAG, "no location for " + action);
            return;
        }
        // The action travels as its code, next to latitude and longitude in degrees.
        ApiRequests.sendLocationAction(ctx, location.getLatitude(), location.getLongitude(), action.getCode(),
                new LogCallback("location"));
    }

    /**
     * Tells the server that a share succeeded.
     */
    public static void sendRequest(SalesChannel salesChannel, ShareChannel shareChannel, String shareId) {
        ApiRequests.shareContent(context, salesChannel, shareChannel, shareId, new LogCallback("share"));
    }

    /**
     * Results are only logged under the request name; nothing is retried and the caller is not
     * told.
     */
    private static class LogCallback extends HttpCallback {

        private final String name;

        LogCallback(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            Log.d(TAG, name + " sent");
        }

        @Override
        public void onFailure(int statusCode, String errorMessage) {
            Log.d(TAG, name + " failed: " + errorMessage);
        }
    }
}
