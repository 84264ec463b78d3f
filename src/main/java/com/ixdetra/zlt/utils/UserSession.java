/*
 * Holds the signed-in user's data in static fields backed by the UserInfo shared preferences. Each
 * setter stores its field and writes a string or JSON under a fixed key. Each getter returns the
 * field, loading it from preferences when it is null, or empty for string values. getStoreSiteCode
 * and getStoreSiteName prefer the chosen city and fall back to the store's site when either city
 * value is empty. A set of user codes holds the show-open-store flag per user, keyed by
 * getUserInfo's user code, so those methods need a user to be set or stored.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;

import java.util.HashSet;

/**
 * 用户会话信息
 */
public class UserSession {

    /**
     * 本地存储的 SharePreferences name
     */
    private static String prefsName = "UserInfo";

    /**
     * 手机号
     */
    private static String phone = null;

    /**
     * 店铺的信息
     */
    private static StoreInfoBean storeInfo = null;

    /**
     * 用户的信息
     */
    private static UserInfoBean userInfo = null;

    /**
     * 当前的城市编码
     */
    private static String cityCode = null;

    /**
     * 当前的城市名称
     */
    private static String cityName = null;

    /**
     * Cache of the ShowOpenStoreCode preference set; null until first read, then changed in place
     * and written back by setShowOpenStore.
     */
    private static HashSet<String> openStoreCodes = null;

    public static void setStoreInfo(Context context, StoreInfoBean storeInfo) {
        // A null context leaves both the field and preferences unchanged, unlike setUserInfo,
        // which updates the field first.
        if (context == null) return;

        UserSession.storeInfo = storeInfo;

        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("StoreInfo", com.ab.util.JsonUtils.toJson(storeInfo));
        editor.apply();
    }

    public static void setUserInfo(Context context, UserInfoBean userInfo) {
        // Set before the context check, so a null context still changes what later getUserInfo
        // calls return, without persisting it.
        UserSession.userInfo = userInfo;

        if (context == null) return;

        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("UserInfo", com.ab.util.JsonUtils.toJson(userInfo));
        editor.apply();

    }

    public static void setPhone(Context context, String phone) {
        if (context == null) return;

        UserSession.phone = phone;

        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Phone", phone);
        editor.apply();
    }

    public static void setShowOpenStore(Context context, boolean show) {
        if (context == null) return;

        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Calls getUserCode on getUserInfo's result, so a user must already be set or stored.
        String userCode = getUserInfo(context).getUserCode();

        if (openStoreCodes == null)
            openStoreCodes = (HashSet<String>) pref.getStringSet("ShowOpenStoreCode", new HashSet<String>());

        if (openStoreCodes != null) {
            // true adds the user's code and false removes it; removing a code that is absent
            // changes nothing.
            if (show) {
                if (!openStoreCodes.contains(userCode))
                    openStoreCodes.add(userCode);
            } else
                openStoreCodes.remove(userCode);
        }

        SharedPreferences.Editor editor = pref.edit();
        // The key is removed and committed before the set is written again; both writes use
        // synchronous commit().
        editor.remove("ShowOpenStoreCode");
        editor.commit();
        editor.putStringSet("ShowOpenStoreCode", openStoreCodes);
        editor.commit();
    }

    public static boolean isShowOpenStore(Context context) {
        if (context == null) return false;

        // Stays false when the user's code is not in the set. Both branches do the same lookup;
        // the first loads the set from preferences before it.
        boolean isShow = false;
        String userCode;
        if (openStoreCodes == null) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            openStoreCodes = (HashSet<String>) pref.getStringSet("ShowOpenStoreCode", new HashSet<String>());
            if (openStoreCodes != null) {
                userCode = getUserInfo(context).getUserCode();
                isShow = openStoreCodes.contains(userCode);
            }
        } else {
            userCode = getUserInfo(context).getUserCode();
            isShow = openStoreCodes.contains(userCode);
        }

        return isShow;
    }

    public static void setCityCode(Context context, String cityCode) {
        if (context == null) return;

        UserSession.cityCode = cityCode;

        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CurrentCityCode", cityCode);
        editor.apply();
    }

    public static void setFirstOpenApp(Context context, boolean firstOpen) {
        if (context == null) return;

        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("FirstOpenApp", firstOpen);
        // commit() writes synchronously, so an isFirstOpenApp call right after sees the new value.
        editor.commit();
    }

    public static boolean isFirstOpenApp(Context context) {
        // Without a context the app counts as opened for the first time, matching the default true
        // when the key was never written.
        if (context == null) return true;

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        return pref.getBoolean("FirstOpenApp", true);
    }

    public static String getPhone(Context context) {
        if (context == null) return "";

        // Reloads when the field is empty as well as null, so an empty phone is read from
        // preferences on every call.
        if (com.ab.util.StringUtils.isEmpty(phone)) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            phone = pref.getString("Phone", "");
        }

        return phone;
    }

    public static void setCityName(Context context, String cityName) {
        if (context == null) return;

        UserSession.cityName = cityName;

        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CurrentCityName", cityName);
        editor.apply();
    }

    public static UserInfoBean getUserInfo(Context context) {
        if (context == null) return null;

        if (userInfo == null) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            // Read only while the field is null, so the stored JSON is not parsed again until
            // clearSession or setUserInfo replaces the field.
            userInfo = com.ab.util.JsonUtils.fromJson(pref.getString("UserInfo", ""), UserInfoBean.class);
        }

        return userInfo;
    }

    public static StoreInfoBean getStoreInfo(Context context) {
        if (context == null) return null;

        if (storeInfo == null) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            storeInfo = com.ab.util.JsonUtils.fromJson(pref.getString("StoreInfo", ""), StoreInfoBean.class);
        }

        return storeInfo;
    }

    public static String getCityCode(Context context) {
        // Returns null, not an empty string, for a null context, unlike getPhone and getCityName.
        if (context == null) return null;

        if (com.ab.util.StringUtils.isEmpty(cityCode)) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            cityCode = pref.getString("CurrentCityCode", "");
        }

        return cityCode;
    }

    public static String getCityName(Context context) {
        if (context == null) return "";

        if (com.ab.util.StringUtils.isEmpty(cityName)) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            cityName = pref.getString("CurrentCityName", "");
        }

        return cityName;
    }

    public static String getStoreSiteCode(Context context) {
        String cityName = getCityName(context);
        String code = getCityCode(context);
        // The store is used when either city value is empty; e.g. a saved city code with no city
        // name still yields the store's site code, and with no store info the city code is kept.
        if (com.ab.util.StringUtils.isEmpty(code) || com.ab.util.StringUtils.isEmpty(cityName)) {
            StoreInfoBean mStoreInfoBean = getStoreInfo(context);
            if (mStoreInfoBean != null)
                code = mStoreInfoBean.getStoreSiteCode();
        }

        // A null code, e.g. from a null context with no store info, becomes an empty string.
        return code == null ? "" : code;
    }

    public static String getStoreSiteName(Context context) {
        String cityName = getCityName(context);

        if (com.ab.util.StringUtils.isEmpty(getCityCode(context)) || com.ab.util.StringUtils.isEmpty(cityName)) {
            StoreInfoBean mStoreInfoBean = getStoreInfo(context);
            // Unlike getStoreSiteCode, the store's name is returned as is, with no null-to-empty
            // step.
            if (mStoreInfoBean != null)
                cityName = mStoreInfoBean.getStoreSiteName();
        }

        return cityName;
    }

    /**
     * 清除本地会话信息
     *
     * @param context 当前上下文
     */
    public static void clearSession(Context context) {
        // phone and openStoreCodes are not reset here, so the phone number and the show-open-store
        // set outlive a clear.
        userInfo = null;
        storeInfo = null;
        cityCode = null;
        cityName = null;

        // 清空本地存储的缓存信息
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            // Entries are overwritten with empty strings, not removed; the city getters treat an
            // empty value as unset and reload it.
            editor.putString("CurrentCityName", "");
            editor.putString("CurrentCityCode", "");
            editor.putString("StoreInfo", "");
            editor.putString("UserInfo", "");
            editor.apply();
        }
    }

}
