// Stand-in for ShareSDK's WeChat helper (outside share service, not rebuilt): holds the share values
// type of both WeChat platforms.
package cn.sharesdk.wechat.utils;

import cn.sharesdk.framework.Platform;

public class WechatHelper {
    public static class ShareParams extends Platform.ShareParams {
    }
}
