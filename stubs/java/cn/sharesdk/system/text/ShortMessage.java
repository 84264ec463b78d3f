// Stand-in for ShareSDK's SMS platform name and share values (outside share service, not rebuilt).
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
