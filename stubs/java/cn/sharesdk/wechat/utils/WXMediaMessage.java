// Stand-in for ShareSDK's WeChat message (outside share service, not rebuilt): carries a media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
