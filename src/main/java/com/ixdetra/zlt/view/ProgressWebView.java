package com.ixdetra.zlt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixdetra.zlt.R;

import java.util.Map;

/**
 * A WebView with a thin loading bar along its top edge. The bar follows the page's progress and
 * disappears at 100%; callers keep passing their own WebChromeClient, which still receives the
 * progress and title callbacks.
 */
public class ProgressWebView extends WebView {

    protected boolean showProgress = true;
    private int progress = 100;
    private final Paint barPaint = new Paint();
    private final int barHeight;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = Math.max(1, (int) (3 * getResources().getDisplayMetrics().density));
        barPaint.setColor(getResources().getColor(R.color.green_bg));
        super.setWebChromeClient(new ProgressChromeClient(null));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(new ProgressChromeClient(client));
    }

    /**
     * Sets each name=value pair as a cookie of the domain, so that the next requests carry them.
     */
    public void setCookies(String domain, Map<String, String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            cookieManager.setCookie(domain, cookie.getKey() + "=" + cookie.getValue());
        }
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getContext()).sync();
        }
    }

    /**
     * Settings for API 16 and above (the caller then turns off file-URL access): no saved form
     * passwords, and on API 16 the script interfaces the system injects are removed.
     */
    public void applyModernSettings() {
        getSettings().setSavePassword(false);
        if (Build.VERSION.SDK_INT < 17) {
            removeInjectedInterfaces();
        }
    }

    /**
     * Settings below API 16: no saved form passwords, and the script interfaces the system injects
     * are removed.
     */
    public void applyLegacySettings() {
        getSettings().setSavePassword(false);
        removeInjectedInterfaces();
    }

    /**
     * Stops loading and lets go of the chrome client, before the page is cleared and destroyed.
     */
    public void releaseResources() {
        stopLoading();
        super.setWebChromeClient(null);
        progress = 100;
    }

    private void removeInjectedInterfaces() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showProgress && progress < 100) {
            // The canvas is in page coordinates; the scroll offset keeps the bar at the top edge.
            float left = getScrollX();
            float top = getScrollY();
            canvas.drawRect(left, top, left + getWidth() * progress / 100f, top + barHeight, barPaint);
        }
    }

    /**
     * Drives the bar and hands the progress and title callbacks on to the caller's client.
     */
    private class ProgressChromeClient extends WebChromeClient {

        private final WebChromeClient client;

        ProgressChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress = newProgress;
            invalidate();
            if (client != null) {
                client.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (client != null) {
                client.onReceivedTitle(view, title);
            }
        }
    }
}
