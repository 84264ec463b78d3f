// Stand-in for ShareSDK's "WeChat client not installed" error (outside share service, not rebuilt):
// what the WeChat platforms report, since no WeChat client is present.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
