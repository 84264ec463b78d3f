// Stand-in for ShareSDK's WeChat Moments platform name and share values (outside share service, not rebuilt).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends cn.sharesdk.wechat.utils.WechatHelper.ShareParams {
    }
}
