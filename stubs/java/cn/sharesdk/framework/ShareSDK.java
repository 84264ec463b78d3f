// Stand-in for the ShareSDK entry point (outside share service, not rebuilt): nothing to set up,
// and every platform it hands out answers a share with failure.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context, boolean enableStatistics) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
