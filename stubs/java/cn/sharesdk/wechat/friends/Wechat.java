// Stand-in for ShareSDK's WeChat friends platform name and share values (outside share service, not rebuilt).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";

    public static class ShareParams extends cn.sharesdk.wechat.utils.WechatHelper.ShareParams {
    }
}
