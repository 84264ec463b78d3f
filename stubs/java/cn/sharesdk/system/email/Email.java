// Stand-in for ShareSDK's e-mail platform name and share values (outside share service, not rebuilt).
package cn.sharesdk.system.email;

public class Email {
    public static final String NAME = "Email";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
