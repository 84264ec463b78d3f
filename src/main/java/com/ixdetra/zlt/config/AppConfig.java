/*
 * App-wide static settings: fixed defaults, activity request codes, and label and colour tables
 * read by index.
 */
package com.ixdetra.zlt.config;

import com.ixdetra.zlt.R;

/**
 * 静态的App配置
 */
public class AppConfig {

    public static String defaultCode = "00";
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";   // 微信AppId

    /**
     * 512 * 1024 = 524,288 bytes, that is 512 KiB.
     */
    public static int maxUploadBytes = 512 * 1024;

    /**
     * Fallbacks of 1920 by 1080. They are public and non-final, so they can be overwritten at
     * runtime.
     */
    public static int screenWidth = 1920;           // 屏幕宽度默认值
    public static int screenHeight = 1080;          // 屏幕高度默认值

    /**
     * Six distinct consecutive request codes, 320 through 325.
     */
    public static int requestCode1 = 320;
    public static int requestCode2 = 321;
    public static int requestCode3 = 322;
    public static int requestCode4 = 323;
    public static int requestCode5 = 324;
    public static int requestCode6 = 325;

    // 时间过滤方式
    public static final String[] timeFilterLabels 
            = {"不限时间", "今天", "昨天", "最近一个星期", "最近两个星期", "最近一个月"};

    // 订单状态对应标签
    public static final String[] orderStatusLabels 
            = {"全部订单", "待确价", "待付款", "已付款", "已完成", "已取消"};

    // 状态颜色级别
    public static final int[] statusColorIds 
            = {R.color.text_blue, R.color.red, R.color.yellow, R.color.green_bg};

}
