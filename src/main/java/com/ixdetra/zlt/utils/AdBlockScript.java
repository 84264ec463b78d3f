/*
 * Builds a javascript: URL that, for each id in the adBlockDiv string-array resource, finds that
 * element and removes it from its parent when it exists.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;

import com.ixdetra.zlt.R;

/***
 * 广告拦截脚本生成器
 */
public class AdBlockScript {

    public static String buildAdBlockScript(Context context) {
        String script = "javascript:";
        String[] adDivs = context.getResources().getStringArray(R.array.adBlockDiv);
        for (int i = 0; i < adDivs.length; i++) {
            // Index i gives each element its own variable, e.g. adDiv0 then adDiv1.
            script += "var adDiv" + i + "= document.getElementById('" + adDivs[i] + "');" +
                    "if(adDiv" + i + " != null)adDiv" + i + ".parentNode.removeChild(adDiv" + i + ");";
        }
        return script;
    }
}
