// Stand-in for ShareSDK's WeChat app-extend media object (outside share service, not rebuilt).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
