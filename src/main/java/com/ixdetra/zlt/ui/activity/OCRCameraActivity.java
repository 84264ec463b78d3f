/*
 * Captures an ID card or passport image from a live camera preview or from the gallery, sends it
 * to the card OCR client, and passes the recognized tourist details through a confirmation screen
 * back to the calling activity. openCamera builds a new camera controller on resume, after the
 * surface is created and after each capture. previewReady records whether the surface exists, so
 * openCamera either starts the preview at once or waits for surfaceCreated. A capture hands the
 * bytes to recognize, the OCR callbacks post the result to resultHandler, and that handler opens
 * ScanResultActivity with request code 101. idType, toggled by the mode text, picks the recognizer
 * and the frame scale.
 */
package com.ixdetra.zlt.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.StorageUtils;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.utils.BitmapUtils;
import com.ixdetra.zlt.utils.CameraUtil;
import com.ixdetra.zlt.utils.LoadingHelper;
import com.ixdetra.zlt.utils.PermissionUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.camera.CameraController;
import com.ixdetra.zlt.utils.camera.PreviewBorderView;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.utils.ocr.CardOcrClient;

import java.io.File;

public class OCRCameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * These are resultHandler's message codes. scanType starts equal to the ID card code, so the
     * frame opens with the ID card scale.
     */
    private static final int MSG_ID_CARD_RECOGNIZED = 9000; // 身份证识别结果
    private static final int MSG_PASSPORT_RECOGNIZED = 9001; // 护照识别结果
    private CameraController cameraManager;// 相机管理
    private PreviewBorderView previewBorderView;//自定义的扫描界面
    private SurfaceView surfaceView;
    /**
     * openCamera reads this flag to choose between starting the preview immediately and only
     * registering for surfaceCreated.
     */
    private boolean previewReady = false; // 预览Surface是否已创建
    private View takePhotoView; // 拍照按钮
    private TextView otherModeText;
    private TextView presentModeText;
    private View galleryView;
    private int scanType = 9000;

    /**
     * Keeps the full surface width and derives the height from the camera picture ratio. For
     * example, a 1080 px wide surface with a 1920x1080 picture gets 1080 / (1920 / 1080) = 607 px.
     * The same centred layout params go to the border view, so the frame overlays the preview
     * exactly.
     */
    private void adjustPreviewSize(float cameraPictureWidth,
                                   float cameraPictureHeight) {
        float realwidth = surfaceView.getWidth();
        float realheight = surfaceView.getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.width = (int) realwidth;
        layoutParams.height = (int) (realwidth / (cameraPictureWidth / cameraPictureHeight));
        surfaceView.setLayoutParams(layoutParams);
        previewBorderView.setLayoutParams(layoutParams);
    }

    private void startPreview(SurfaceHolder holder) {
        // A null holder is a programming error here, not a runtime condition, so it throws instead
        // of returning.
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // If the controller is already open, nothing happens, so repeated calls on one controller
        // start the preview once.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            float[] size = cameraManager.setupPreview(holder);
            // When setupPreview returns null, the view keeps its current size; any setup exception
            // is only printed.
            if (size != null) {
                adjustPreviewSize(size[0], size[1]);
            }
            cameraManager.startPreview();
            // Each openCamera creates a new controller, so the saved flashOn state is applied
            // again after every reopening.
            if (flashOn) {
                cameraManager.flashOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes this open the camera once per surface lifetime. openCamera sees it set
        // and starts the preview.
        if (!previewReady) {
            previewReady = true;
            openCamera();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next surfaceCreated opens the camera again, and so openCamera waits for
        // the surface instead of starting a preview.
        previewReady = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled confirmation or picker leaves this screen open.
        if (resultCode == RESULT_OK) {
            // 从ScanResultActivity返回后, 将识别结果交回调用方
            if (requestCode == 101) {
                // The confirmed details are forwarded under the same "data" key, and the activity
                // finishes with RESULT_OK.
                TouristInfoBean data1 = (TouristInfoBean) data.getSerializableExtra("data");

                Intent idCardData = new Intent();
                idCardData.putExtra("data", data1);
                setResult(RESULT_OK, idCardData);
                finish();
            } else {
                // Any other request code is treated as a gallery pick. The image is compressed
                // into the same cache file that recognize writes, bounded by 800x600 and 1 MB,
                // then read back and sent to the recognizer for the current idType.
                File imageFile = CameraUtil.handleImageResult(OCRCameraActivity.this, requestCode, resultCode, data);
                LoadingHelper.show(context);
                String filePath =  StorageUtils.getCacheDir(context)+"idcard2.jpg";
                boolean r = StorageUtils.compressImage(imageFile, filePath, 800, 600, 1024*1024);
                if(r) {
                    byte[] data1 = StorageUtils.readFile(AppContext.getInstance().getApplicationContext(), filePath);
                    if(idType == 1) {
                        recognizeIdCard(data1);
                    } else if(idType == 2) {
                        recognizePassport(data1);
                    }
                } else {
                    // If compression fails, the loading indicator is hidden here; otherwise it
                    // stays until an OCR callback hides it.
                    LoadingHelper.hide(context);
                }
            }
        }
    }

    /**
     * Binds the camera screen views, applies the initial frame scale and installs every listener;
     * onCreate calls it right after setContentView.
     */
    private void checkGestureLock() {
        previewBorderView = (PreviewBorderView) findViewById(R.id.borderview);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        takePhotoView = findViewById(R.id.v_take_photo);
        flashlightView = findViewById(R.id.v_flashlight);
        presentModeText = (TextView) findViewById(R.id.tv_present_mode);
        otherModeText = (TextView) findViewById(R.id.tv_other_mode);
        titleText = (TextView) findViewById(R.id.tv_title);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        galleryLayout = (LinearLayout) findViewById(R.id.ll_gallery);
        galleryView = findViewById(R.id.id_gallery);
        if (scanType == MSG_ID_CARD_RECOGNIZED) {
            previewBorderView.setHwScale(0.63084114F);
        }
        takePhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraManager.takePicture(null, null, new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] bytes, Camera camera) {
                        // The camera is stopped and released before recognition, and recognize
                        // reopens it in its finally block. The surface callback is removed;
                        // previewReady stays true, so openCamera adds it again and starts the
                        // preview directly on the existing surface.
                        cameraManager.stopPreview();
                        cameraManager.release();
                        surfaceView.getHolder().removeCallback(OCRCameraActivity.this);
                        //识别拍摄的图片
                        recognize(bytes);
                    }
                });
            }
        });
        flashlightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // flashOn outlives each controller and is reapplied in startPreview; the icon
                // mirrors it.
                if (!flashOn) {
                    flashOn = true;
                    cameraManager.flashOn();
                    flashlightView
                            .setBackgroundResource(R.drawable.icon_flashlight_on);
                } else {
                    flashOn = false;
                    cameraManager.flashOff();
                    flashlightView
                            .setBackgroundResource(R.drawable.icon_flashlight_off);
                }
            }
        });
        otherModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the labels, title and frame scale between the two modes, so the next
                // capture or gallery pick goes to the matching recognizer.
                if (idType == 1) {
                    presentModeText.setText("护照");
                    otherModeText.setText("身份证");
                    titleText.setText("护照扫描");
                    previewBorderView.setHwScale(0.69F);
                    idType = 2;//切换为护照
                } else if (idType == 2) {
                    presentModeText.setText("身份证");
                    otherModeText.setText("护照");
                    titleText.setText("身份证扫描");
                    previewBorderView.setHwScale(0.63084114F);
                    idType = 1;//切换为身份证
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both modes open the same picker; the mode is read later in onActivityResult.
                if (idType == 1) {
                    CameraUtil.pickImage(OCRCameraActivity.this);
                } else if (idType == 2) {
                    CameraUtil.pickImage(OCRCameraActivity.this);
                }
            }
        });

        previewBorderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each press pauses the controller's preview worker. The listener returns false in
                // every case, so the touch is never consumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!(cameraManager == null)) {
                        cameraManager.pausePreviewWorker();
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    private boolean flashOn = false; // 当前闪光灯的状态
    private int idType = 1; // 当前身份证的类型, 1:身份证, 2: 护照
    /**
     * Built as a field on the main thread, so OCR results are handled there, where activities can
     * be started. A null result shows a retry toast. Otherwise ScanResultActivity opens with the
     * details and type 1 or 2, and request code 101 routes its reply to onActivityResult.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_ID_CARD_RECOGNIZED: {
                    TouristInfoBean data = (TouristInfoBean) msg.obj;
                    if (data != null) {
                        Intent intent = new Intent();
                        intent.putExtra("data", data);
                        intent.putExtra("type", 1);
                        intent.setClass(context, ScanResultActivity.class);
                        startActivityForResult(intent, 101);
                    } else {
                        ToastUtil.showToast("扫描失败, 请重新扫描");
                    }
                    break;
                }
                case MSG_PASSPORT_RECOGNIZED: {
                    TouristInfoBean data = (TouristInfoBean) msg.obj;
                    if (data != null) {
                        Intent intent = new Intent();
                        intent.putExtra("data", data);
                        intent.putExtra("type", 2);
                        intent.setClass(context, ScanResultActivity.class);
                        startActivityForResult(intent, 101);
                    } else {
                        ToastUtil.showToast("扫描失败, 请重新扫描");
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        checkGestureLock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released here as well as in onPause.
        cameraManager.release();
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause. The callback is removed only when no surface
        // exists; while the surface is live it stays registered, so surfaceDestroyed can still
        // clear previewReady.
        cameraManager.stopPreview();
        cameraManager.release();
        if (!previewReady) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new controller; the preview starts now if the surface exists, or
        // later from surfaceCreated.
        openCamera();
    }

    private void openCamera() {
        // The controller is replaced on each call, so startPreview's isOpen check sees only the
        // new instance.
        cameraManager = new CameraController();
        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (previewReady) {
            surfaceHolder.addCallback(this);
            // On API 23 and above, the camera permission is checked at runtime before the preview
            // starts.
            if (Build.VERSION.SDK_INT >= 23) {
                int hasPermission = ContextCompat.checkSelfPermission
                        (OCRCameraActivity.this, Manifest.permission.CAMERA);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    // Request code 16. The first runnable starts the preview; the second shows a
                    // dialog asking the user to enable the camera permission in the app settings.
                    requestPermission(16, Manifest.permission.CAMERA,
                            new Runnable() {
                                @Override
                                public void run() {
                                    startPreview(surfaceHolder);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    String message = "请在设置-应用-" + AppContext.getAppLabel() +
                                            "-权限中开启相机权限，以正常使用此功能";
                                    PermissionUtils.showPermissionDialog(activity, message, null);
                                }
                            });
                } else {
                    startPreview(surfaceHolder);
                }
            } else {
                startPreview(surfaceHolder);
            }

        } else {
            // With no surface yet, only the callback is registered; surfaceCreated then sets
            // previewReady and calls back into this method.
            surfaceHolder.addCallback(this);
        }
    }

    private TextView titleText;
    private LinearLayout backLayout;
    private LinearLayout galleryLayout;
    private View flashlightView;
    /**
     * 自动识别
     */
    public void recognize(byte[] data) {
        Bitmap bitmap = null;
        try {
            LoadingHelper.show(context);
            // The bytes are decoded with 800x600 as the target size, saved as idcard2.jpg in the
            // cache with a 1048576 byte limit and read back. Camera shots therefore reach the OCR
            // client in the same form as compressed gallery images.
            bitmap = BitmapUtils.decodeSampledBitmap(data,  800, 600);
            String fileName;
            fileName = StorageUtils.getCacheDir(context);
            fileName = fileName + "idcard2.jpg";
            File file = StorageUtils.saveBitmap(context, fileName, bitmap, 1048576, true);
            byte[] data1 = null;
            data1 = StorageUtils.readFile(AppContext.getInstance().getApplicationContext(), file.getAbsolutePath());
            if (idType == 1) {
                recognizeIdCard(data1);
            } else if (idType == 2) {
                recognizePassport(data1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On error the loading indicator is hidden here; on success the OCR callbacks hide it.
            LoadingHelper.hide(context);
        } finally {
            // Runs even when decoding or saving fails: the bitmap is recycled and the image memory
            // cache cleared before the camera is reopened.
            if (bitmap != null) {
                bitmap.recycle();
            }
            ImageLoader.clearMemory2(context);
            System.gc();
            openCamera();
        }
    }

    /**
     * 识别身份证
     */
    public void recognizeIdCard(byte[] data) {
        CardOcrClient.recognizeIdCard(context, data, new CardOcrClient.OcrCallback() {
            @Override
            public void onRecognized(TouristInfoBean touristInfoBean) {
                // The result, possibly null, is posted to resultHandler. Its null check decides
                // between the confirmation screen and a retry toast.
                resultHandler.sendMessage(resultHandler.obtainMessage(
                        MSG_ID_CARD_RECOGNIZED, touristInfoBean));
                LoadingHelper.hide(context);
            }

            @Override
            public void onError(String resultCode) {
                // An error only hides the loading indicator and asks for a rescan; resultCode is
                // not shown.
                LoadingHelper.hide(context);
                ToastUtil.showToast("扫描失败, 请重新扫描");
            }
        });
    }

    /**
     * 识别护照
     */
    public void recognizePassport(byte[] data) {
        CardOcrClient.recognizePassport(context, data, new CardOcrClient.OcrCallback() {
            @Override
            public void onRecognized(TouristInfoBean touristInfoBean) {
                // Same path as the ID card, but with the passport message code, so the
                // confirmation screen gets type 2.
                resultHandler.sendMessage(resultHandler.obtainMessage(
                        MSG_PASSPORT_RECOGNIZED, touristInfoBean));
                LoadingHelper.hide(context);
            }

            @Override
            public void onError(String resultCode) {
                LoadingHelper.hide(context);
                ToastUtil.showToast("扫描失败, 请重新扫描");
            }
        });
    }
}
