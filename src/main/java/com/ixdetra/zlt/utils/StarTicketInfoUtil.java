/*
 * Holds nine ticket, status, domain, URL and id strings plus one site object in static fields,
 * backed by the "StarTicketInfo" preferences file. saveStarTicketInfo and clearStarTicketInfo
 * update the fields and the file together. Each getter serves its cached field and reloads it from
 * the file after a restart. The site object has its own save and load pair and is stored as JSON.
 * clearStarTicketInfo does not touch it.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdetra.zlt.bean.CtripSiteBean;

/**
 * 站点与票务信息的本地存储工具类
 */
public class StarTicketInfoUtil
{
    /**
     * Values are cached in static fields, and each getter refills its field from prefs when
     * StringUtils.isEmpty accepts the cached value.
     */
    private static String prefsName = "StarTicketInfo";
    private static String starTicket = null;
    private static String ticketStatus = null;
    private static String domain = null;
    private static String homeUrl = null;
    private static String orderUrl = null;
    private static String ouid = null;
    private static String channelId = null;
    private static CtripSiteBean siteInfo = null;
    private static String searchProductUrl = null;
    private static String otherOrderUrl = null;

    /**
     * All nine fields are overwritten together, and a null argument clears that value. The fields
     * are set before the context check, so a null context updates only memory.
     */
    public static void saveStarTicketInfo(Context context, String starTicket, String ticketStatus, String domain, String homeUrl, String orderUrl, String ouid, String channelId, String searchProductUrl, String otherOrderUrl)
    {
        StarTicketInfoUtil.starTicket = starTicket;
        StarTicketInfoUtil.ticketStatus = ticketStatus;
        StarTicketInfoUtil.domain = domain;
        StarTicketInfoUtil.homeUrl = homeUrl;
        StarTicketInfoUtil.orderUrl = orderUrl;
        StarTicketInfoUtil.ouid = ouid;
        StarTicketInfoUtil.channelId = channelId;
        StarTicketInfoUtil.searchProductUrl = searchProductUrl;
        StarTicketInfoUtil.otherOrderUrl = otherOrderUrl;
        if (context != null)
        {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("STARTICKET", starTicket);
            editor.putString("CTICKETSTATUS", ticketStatus);
            editor.putString("DOMAIN", domain);
            editor.putString("HOME_URL", homeUrl);
            editor.putString("ORDER_URL", orderUrl);
            editor.putString("OUID", ouid);
            editor.putString("CHANNELID", channelId);
            editor.putString("SEARCHPRODUCTURL", searchProductUrl);
            editor.putString("OTHER_ORDER_URL", otherOrderUrl);
            // apply writes in the background. Getters in the same process read the static fields
            // that were already set.
            editor.apply();
        }
    }

    /**
     * Keys are set to "" rather than removed, so getters reload "". siteInfo and SITE_INFO are
     * left in place.
     */
    public static void clearStarTicketInfo(Context context)
    {
        starTicket = null;
        ticketStatus = null;
        domain = null;
        homeUrl = null;
        orderUrl = null;
        ouid = null;
        channelId = null;
        searchProductUrl = null;
        otherOrderUrl = null;
        if (context != null)
        {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("STARTICKET", "");
            editor.putString("CTICKETSTATUS", "");
            editor.putString("DOMAIN", "");
            editor.putString("HOME_URL", "");
            editor.putString("ORDER_URL", "");
            editor.putString("OUID", "");
            editor.putString("CHANNELID", "");
            editor.putString("SEARCHPRODUCTURL", "");
            editor.putString("OTHER_ORDER_URL", "");
            editor.apply();
        }
    }

    /**
     * With a null context this returns "" even when a value is cached. A key that was never saved
     * reads as "".
     */
    public static String getStarTicket(Context context)
    {
        if (context != null)
        {
            if (com.ab.util.StringUtils.isEmpty(starTicket))
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                starTicket = prefs.getString("STARTICKET", "");
            }
            return starTicket;
        }
        return "";
    }

    public static String getTicketStatus(Context context)
    {
        if (context != null)
        {
            if (com.ab.util.StringUtils.isEmpty(ticketStatus))
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                ticketStatus = prefs.getString("CTICKETSTATUS", "");
            }
            return ticketStatus;
        }
        return "";
    }

    public static String getDomain(Context context)
    {
        if (context != null)
        {
            if (com.ab.util.StringUtils.isEmpty(domain))
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                domain = prefs.getString("DOMAIN", "");
            }
            return domain;
        }
        return "";
    }

    public static String getHomeUrl(Context context)
    {
        if (context != null)
        {
            if (com.ab.util.StringUtils.isEmpty(homeUrl))
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                homeUrl = prefs.getString("HOME_URL", "");
            }
            return homeUrl;
        }
        return "";
    }

    public static String getOrderUrl(Context context)
    {
        if (context != null)
        {
            if (com.ab.util.StringUtils.isEmpty(orderUrl))
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                orderUrl = prefs.getString("ORDER_URL", "");
            }
            return orderUrl;
        }
        return "";
    }

    public static String getOuid(Context context)
    {
        if (context != null)
        {
            if (com.ab.util.StringUtils.isEmpty(ouid))
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                ouid = prefs.getString("OUID", "");
            }
            return ouid;
        }
        return "";
    }

    public static String getChannelId(Context context)
    {
        if (context != null)
        {
            if (com.ab.util.StringUtils.isEmpty(channelId))
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                channelId = prefs.getString("CHANNELID", "");
            }
            return channelId;
        }
        return "";
    }

    public static String getSearchProductUrl(Context context)
    {
        if (context != null)
        {
            if (com.ab.util.StringUtils.isEmpty(searchProductUrl))
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                searchProductUrl = prefs.getString("SEARCHPRODUCTURL", "");
            }
            return searchProductUrl;
        }
        return "";
    }

    public static String getOtherOrderUrl(Context context)
    {
        if (context != null)
        {
            if (com.ab.util.StringUtils.isEmpty(otherOrderUrl))
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                otherOrderUrl = prefs.getString("OTHER_ORDER_URL", "");
            }
            return otherOrderUrl;
        }
        return "";
    }

    /**
     * The object goes through JsonUtils.toJson before being stored. A null context updates only the
     * cached field.
     */
    public static void saveSiteInfo(Context context, CtripSiteBean siteInfo)
    {
        StarTicketInfoUtil.siteInfo = siteInfo;
        if (context != null)
        {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            String json = com.ab.util.JsonUtils.toJson(StarTicketInfoUtil.siteInfo);
            editor.putString("SITE_INFO", json);
            editor.apply();
        }
    }

    /**
     * The stored JSON is parsed only while siteInfo is null, and the result is cached afterwards.
     * The method returns null when nothing was saved or the context is null.
     */
    public static CtripSiteBean getSiteInfo(Context context)
    {
        if (context != null)
        {
            if (siteInfo == null)
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                String json = prefs.getString("SITE_INFO", "");
                if (!com.ab.util.StringUtils.isEmpty(json))
                {
                    // The parsed object is kept in the static field, so later calls skip reading
                    // the preferences.
                    siteInfo = com.ab.util.JsonUtils.fromJson(json, CtripSiteBean.class);
                }
            }
            return StarTicketInfoUtil.siteInfo;
        }
        return null;
    }


}
