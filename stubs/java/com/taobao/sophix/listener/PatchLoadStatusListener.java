// Stand-in for the Sophix patch load listener (outside hot-patch service, not rebuilt).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
