// Stand-in for the Aliyun push Huawei channel (outside push service, not rebuilt): registers nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
