/*
 * Tests the QR scanner with images drawn here: picture() turns text into a 240 by 240 QR bitmap,
 * and the scanner should open a WebViewActivity with the decoded text and finish. scanAndHistory
 * feeds a frame to the ZXingView on a scanner opened from the main screen's menu, and then opens
 * the scan from the history list. albumPicture answers the scanner's pick request with PNG files
 * written by file(). historyKeepsTwentyNewest fills the history through ScanHistoryUtil directly.
 * Camera and storage permissions are granted before a scanner is opened.
 */
package com.ixdetra.zlt;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.bean.QRCodeScanHistoryBean;
import com.ixdetra.zlt.ui.activity.QRCodeZxingScanActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.ScanHistoryUtil;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The QR scanner and its history. Frames and pictures are images made here. */
public class QrScanTest extends AppTestBase {

    /** A picture of text as a QR code, or a blank one when text is null. */
    static Bitmap picture(String text) throws Exception {
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (text != null) {
            // Asking for 240 by 240 makes the matrix cover the whole bitmap, so the loops below
            // read every module.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    // Only set bits turn black; the rest stay white from eraseColor, and a null
                    // text leaves a blank picture with no code.
                    if (m.get(x, y)) b.setPixel(x, y, Color.BLACK);
                }
            }
        }
        return b;
    }

    /**
     * The decoded text goes as webUrl even when it is not a URL, as "P1001" shows; the page title
     * is "扫描结果".
     */
    static void assertOpensResult(Activity scan, String text) {
        Activity web = follow(scan);
        assertTrue(web instanceof WebViewActivity);
        assertEquals(text, web.getIntent().getStringExtra("webUrl"));
        assertEquals("扫描结果", web.getIntent().getStringExtra("title"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanAndHistory() throws Exception {
        MainActivity main = ProductsTest.findTab();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.iv_humburger).performClick();
        // The hamburger shows the menu as a popup window, the latest one recorded for the
        // application.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_scan_qr).performClick();
        Activity scan = follow(main);
        // A camera frame with a code opens its text.
        String url = server.url() + "/static/visa.html";
        ((ZXingView) scan.findViewById(R.id.zxingview)).decode(picture(url));
        assertOpensResult(scan, url);
        // The history, newest first, opens an entry again.
        Activity again = launch(QRCodeZxingScanActivity.class, null);
        again.findViewById(R.id.tv_scan_history).performClick();
        Activity history = follow(again);
        ListView list = (ListView) history.findViewById(R.id.lv_scan_history);
        // The history has one entry, the URL scanned above.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertTrue(texts(list.getChildAt(0)).contains(url));
        list.getChildAt(0).performClick();
        assertEquals(url, shadowOf(history).getNextStartedActivity().getStringExtra("webUrl"));
    }

    /** Real bitmaps, so that the album's picture file is decoded as it was drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity scan = launch(QRCodeZxingScanActivity.class, null);
        scan.findViewById(R.id.tv_scanner_photo).performClick();
        // The same pick intent is passed to receiveResult so the result matches the scanner's
        // request.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file(picture(null))));
        // A blank picture gives the toast "未发现二维码" and opens nothing.
        assertTrue(waitFor(() -> "未发现二维码".equals(toast())));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file(picture("P1001"))));
        assertOpensResult(scan, "P1001");
        // The album result is also saved to history, at index 0 as the newest.
        assertEquals("P1001", ScanHistoryUtil.getScanHistory(scan).get(0).getContent());
    }

    static Uri file(Bitmap picture) throws Exception {
        File f = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality 100 has no effect and the file keeps the bitmap's
            // pixels.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void historyKeepsTwentyNewest() {
        Application app = RuntimeEnvironment.getApplication();
        // Adds 21 entries against a limit of 20: with the newest first, "code 21" is at index 0,
        // "code 2" at index 19, and "code 1" is dropped.
        for (int i = 1; i <= 21; i++) {
            QRCodeScanHistoryBean bean = new QRCodeScanHistoryBean();
            bean.setContent("code " + i);
            bean.setTime(new java.util.Date());
            ScanHistoryUtil.addScanHistory(app, bean);
        }
        List<QRCodeScanHistoryBean> kept = ScanHistoryUtil.getScanHistory(app);
        assertEquals(20, kept.size());
        assertEquals("code 21", kept.get(0).getContent());
        assertEquals("code 2", kept.get(19).getContent());
    }
}
