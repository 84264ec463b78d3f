// Stand-in for the Aliyun push result callback (outside push service, not rebuilt).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
