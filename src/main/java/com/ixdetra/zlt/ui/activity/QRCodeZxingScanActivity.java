/*
 * Scans QR codes with a live ZXingView camera preview, and also decodes a QR code from an image
 * the user picks. Either way the decoded text is stored in the scan history with the current time
 * and opened as the webUrl of a WebViewActivity titled 扫描结果, and this screen then finishes. Picked
 * images are decoded in an AsyncTask: the bitmap is converted to NV21 bytes and its luminance
 * plane is passed to the view's MultiFormatReader. onCreate sets the layout and calls initTitleBar
 * itself, and the lifecycle callbacks each forward to the view.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ab.util.BitmapUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.QRCodeScanHistoryActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.QRCodeScanHistoryBean;
import com.ixdetra.zlt.utils.CameraUtil;
import com.ixdetra.zlt.utils.ScanHistoryUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Date;

/**
 * 自定扫码界面，使用zxing
 */
public class QRCodeZxingScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.a {
    private static final String TAG = QRCodeZxingScanActivity.class.getSimpleName();
    protected ZXingView zxingView;

    protected View backView;

    protected View lightView;

    protected LinearLayout seatLayout;

    protected TextView scanHistoryText;

    protected TextView scanPhotoText;

    /**
     * Runs on the AsyncTask worker thread and returns the decoded text, or null if loading,
     * conversion or decoding throws. ZXing's decode throws when it finds no code, so null also
     * covers images without one.
     */
    private String decodeQrCodeFromFile(File file) {
        String uriString = null;
        try {
            Bitmap bitmap = BitmapUtils.decodeFile(file);
            byte[] datas = BitmapUtils.toNv21(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The size is read first, and the bitmap is recycled as soon as datas holds its NV21
            // copy, which frees the pixel memory before the slower decode.
            bitmap.recycle();

            // NV21 starts with a width × height luminance plane, which is the only part this
            // source reads. The crop is the whole image from (0, 0), and false means no horizontal
            // flip. A 640 × 480 image uses its first 307200 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(datas, width, height, 0, 0, width, height,
                    false);
            HybridBinarizer binarizer = new HybridBinarizer(source);
            BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
            Result result = zxingView.getMultiFormatReader().decode(binaryBitmap);

            uriString = result.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uriString;
    }

    /**
     * 扫描结果震动
     */
    private void vibrateOnResult() {
        // Vibrator.vibrate needs the VIBRATE permission in the app manifest.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 震动200毫秒
        vibrator.vibrate(200);
    }

    /**
     * 打开关闭闪光灯
     */
    private void toggleFlashlight() {

        if (zxingView.j()) {
            zxingView.i();
            lightView.setBackgroundResource(R.drawable.icon_flashlight);
        } else {
            zxingView.h();
            lightView.setBackgroundResource(R.drawable.icon_flashlingh_on1);
        }
    }

    private void openScanHistory() {
        Intent intent = new Intent(this, QRCodeScanHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void initTitleBar() {
        // onCreate calls this right after the layout is set, so each lookup finds its view;
        // super.initTitleBar() is not called here.
        zxingView = (ZXingView) findViewById(R.id.zxingview);
        backView = findViewById(R.id.back);
        lightView = findViewById(R.id.light);
        scanHistoryText = (TextView) findViewById(R.id.tv_scan_history);
        scanPhotoText = (TextView) findViewById(R.id.tv_scanner_photo);
        seatLayout = (LinearLayout) findViewById(R.id.ll_seat);

        // All four controls report to onClick below, and setDelegate routes the view's callbacks
        // to a(String) and j_().
        backView.setOnClickListener(this);
        lightView.setOnClickListener(this);
        scanHistoryText.setOnClickListener(this);
        scanPhotoText.setOnClickListener(this);
        // 设置扫描结果回调
        zxingView.setDelegate(this);

    }

    /**
     * 扫描成功回调
     */
    @Override
    public void a(String result) {
        // Handles text from the camera: it is logged, the phone vibrates, and the text is saved
        // with the current time before it is opened in WebViewActivity. finish removes the
        // scanner, so back from the result page skips it.
        Log.i(TAG, "result:" + result);
        vibrateOnResult();
        // 记录到扫描历史列表
        QRCodeScanHistoryBean qrCodeScanHistoryBean = new QRCodeScanHistoryBean();
        qrCodeScanHistoryBean.setContent(result);
        qrCodeScanHistoryBean.setTime(new Date());
        ScanHistoryUtil.addScanHistory(getContext(), qrCodeScanHistoryBean);

        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("webUrl", result);
        intent.putExtra("title", "扫描结果");
        startActivity(intent);
        finish();

    }

    /**
     * 打开相机出错
     */
    @Override
    public void j_() {
        // Only logs; nothing is shown to the user and the screen stays open.
        Log.e(TAG, "打开相机出错");
    }

    /**
     * 选择图片回调，识别图片中的二维码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // zxingView.a() is called on every result, before checking the request code or whether an
        // image came back. When handleImageResult gives no existing file, nothing else happens.
        zxingView.a();
        final File file = CameraUtil.handleImageResult(this, requestCode, resultCode, data);
        if (file != null && file.exists()) {
            // Decoding runs in doInBackground, off the main thread. onPostExecute runs back on the
            // main thread, where the toast, history write and navigation must happen. file is
            // final so the task can capture it.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return decodeQrCodeFromFile(file);
                }

                @Override
                protected void onPostExecute(String result) {
                    // A null result from a failed decode and an empty text both show 未发现二维码. A
                    // found code takes the same history-and-open path as a camera scan, only
                    // without vibration.
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(QRCodeZxingScanActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        QRCodeScanHistoryBean qrCodeScanHistoryBean = new QRCodeScanHistoryBean();
                        qrCodeScanHistoryBean.setContent(result);
                        qrCodeScanHistoryBean.setTime(new Date());
                        ScanHistoryUtil.addScanHistory(getContext(), qrCodeScanHistoryBean);

                        Intent intent = new Intent();
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("webUrl", result);
                        intent.putExtra("title", "扫描结果");
                        startActivity(intent);
                        finish();
                    }
                }
            }.execute();
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.light) {
            toggleFlashlight();
        } else if (v.getId() == R.id.tv_scan_history) {
            openScanHistory();
        } else if (v.getId() == R.id.tv_scanner_photo) {
            // Starts image picking through CameraUtil; the chosen image comes back through
            // onActivityResult.
            CameraUtil.pickImage(this);
        }
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_qrcode_zxing_scan);
        initTitleBar();
    }

    /**
     * 关闭相机
     */
    @Override
    protected void onDestroy() {
        zxingView.k();
        super.onDestroy();
    }

    /**
     * 暂停识别
     */
    @Override
    protected void onPause() {
        super.onPause();
        zxingView.f();
    }

    /**
     * 开启识别
     */
    @Override
    protected void onResume() {
        super.onResume();
        zxingView.e();
    }

    /**
     * 打开预览
     */
    @Override
    protected void onStart() {
        super.onStart();
        zxingView.c();
        zxingView.a();
    }

    /**
     * 关闭预览
     */
    @Override
    protected void onStop() {
        zxingView.d();
        super.onStop();
    }
}
