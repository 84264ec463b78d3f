/*
 * Captures one side of an ID card and returns the saved photo to the caller through setResult. The
 * photo comes from a live camera preview or from a gallery pick. The cardType extra chooses the
 * side. For 9000 the image goes to CardOcrClient, and any recognized name and card number are
 * added to the result; for 9001 only the file is returned. surfaceReady and the SurfaceHolder
 * callback decide when the camera may open: startPreview opens it at once only if the surface
 * exists, and otherwise waits for surfaceCreated. A taken picture releases the camera and is saved
 * to a fixed cache file. resultHandler then builds the result and finishes the screen.
 */
package com.ixdetra.zlt.activity;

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

/**
 * 记录人像面和国徽面获取逻辑的Activity
 */
public class IdCardIdentificationActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    // 标志身份证类型（9000 人像面，9001 国徽面），默认人像面
    private int cardType = 9000;

    /**
     * True only while the surface exists and this callback is registered. startPreview opens the camera only
     * while it is set; otherwise it waits for the callback.
     */
    private boolean surfaceReady;
    /**
     * startPreview replaces this with a new controller on every call. onPause, onDestroy and
     * pictureCallback release whichever controller is current.
     */
    private CameraController cameraHelper;
    private Intent intent;
    /**
     * Kept across camera reopens, so openCamera switches the flash back on after a preview restart
     * when this is set.
     */
    private boolean flashOn = false;

    private SurfaceView surfaceView;
    private View takePhotoView, flashlightView;
    private TextView presentModeText;
    private PreviewBorderView borderView;

    //标题栏控件
    private TextView titleText2;
    private LinearLayout backLayout2;
    private LinearLayout galleryLayout;
    protected View galleryView;
    //保存拍得的照片
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_idcard_identification);
        // This must run before initViews, because initViews picks the side label from cardType.
        checkGestureLock();
        initViews();
        initTitleBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraHelper.release();
    }

    /**
     * The camera is stopped and released on every pause so it is free while the screen is hidden.
     * When the surface is not ready, startPreview has left this callback registered. Removing it
     * here keeps the next onResume from registering it a second time.
     */
    @Override
    protected void onPause() {
        cameraHelper.stopPreview();
        cameraHelper.release();
        if (!surfaceReady) {
            SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    /**
     * A missing extra defaults to 9000. Any value other than 9000 shows the 国徽面 label.
     */
    private void checkGestureLock() {
        intent = this.getIntent();
        cardType = intent.getIntExtra("cardType", 9000);
    }

    private void initViews() {
        borderView = (PreviewBorderView) this
                .findViewById(R.id.borderview);
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
        takePhotoView = this.findViewById(R.id.v_take_photo);
        flashlightView = this.findViewById(R.id.v_flashlight);
        presentModeText = (TextView) this.findViewById(R.id.tv_present_mode);

        titleText2 = (TextView) this.findViewById(R.id.tv_title);
        backLayout2 = (LinearLayout) this.findViewById(R.id.ll_back);
        galleryLayout = (LinearLayout) this.findViewById(R.id.ll_gallery);
        galleryView = this.findViewById(R.id.id_gallery);
        galleryLayout.setOnClickListener(this);

        // The captured bytes are handled by pictureCallback.
        takePhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraHelper.takePicture(null, null, pictureCallback);
            }
        });

        // Each tap flips flashOn, switches the camera flash to match and swaps the icon.
        flashlightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!flashOn) {
                    flashOn = true;
                    cameraHelper.flashOn();
                    flashlightView
                            .setBackgroundResource(R.drawable.icon_flashlight_on);
                } else {
                    flashOn = false;
                    cameraHelper.flashOff();
                    flashlightView
                            .setBackgroundResource(R.drawable.icon_flashlight_off);
                }
            }
        });
        backLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 预览框比例
        borderView.setHwScale(0.63084114F);

        if (cardType == 9000) {
            presentModeText.setText("人像面");
        } else {
            presentModeText.setText("国徽面");
        }

    }


    /**
     * 创建相机控制器，Surface就绪后尝试打开相机
     */
    private void startPreview() {
        // A fresh controller is created even when the camera cannot open yet. In that case
        // surfaceCreated calls back in here later.
        cameraHelper = new CameraController();

        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceReady) {
            // 6.0以上手机，android.permission
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and above without the camera permission, request code 16 is used. The
                // first Runnable opens the camera; the second shows a dialog telling the user to
                // turn on the permission in the app settings.
                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(16,
                            Manifest.permission.CAMERA, new Runnable() {
                                @Override
                                public void run() {
                                    openCamera(surfaceHolder);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    String message = "请在设置-应用-" + AppContext.getAppLabel() + "-权限中开启相机权限，以正常使用此功能";
                                    PermissionUtils.showPermissionDialog(activity, message, null);
                                }
                            });
                } else {
                    openCamera(surfaceHolder);
                }
            } else {
                openCamera(surfaceHolder);
            }
        } else {
            // 等待surface创建完成的回调
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * If the controller is already open, this returns early, so a repeated call does not reopen
     * the camera. Any exception during setup or preview start is caught and shown as a toast, and
     * the preview stays blank.
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        // 开始预览
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraHelper.isOpen()) {
            return;
        }
        try {
            float[] previewSize = cameraHelper.setupPreview(surfaceHolder);
            if (previewSize != null) {
                adjustPreviewSize(previewSize[0], previewSize[1]);
            }
            cameraHelper.startPreview();
            if (flashOn) {
                cameraHelper.flashOn();
            }
        } catch (Exception e) {
            ToastUtil.showToast("打开摄像头失败，请检查权限");
            e.printStackTrace();
        }
    }

    /**
     * The surface keeps its current width, and its height is set from the preview aspect ratio.
     * Example: a 1080 wide surface with a 1920 by 1080 preview gives a ratio of about 1.778, so
     * the height becomes 607. The border view gets the same params, so its frame lies exactly over
     * the preview.
     */
    private void adjustPreviewSize(float previewWidth, float previewHeight) {
        float width = surfaceView.getWidth();
        float height = surfaceView.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.width = (int) width;
        params.height = (int) (width / (previewWidth / previewHeight));
        surfaceView.setLayoutParams(params);
        borderView.setLayoutParams(params);
    }

    /**
     * Nothing happens for a null file. Otherwise the file's bytes go to OCR, and both the success
     * and error callbacks post message 9000. On error the obj is null, so the photo is still
     * returned, without name or card number.
     */
    public void recognizeIdCard(File file) {

        if (file != null) {

            CardOcrClient.recognizeIdCard(this, StorageUtils.readFile(AppContext.getInstance()
                            .getApplicationContext(), file.getAbsolutePath()),
                    new CardOcrClient.OcrCallback() {

                        @Override
                        public void onRecognized(TouristInfoBean touristInfo) {
                            resultHandler.sendMessage(resultHandler.obtainMessage(
                                    9000, touristInfo));
                        }

                        //扫描失败后添加null的touristInfo data传回去执行人像面操作
                        @Override
                        public void onError(String errorMessage) {

                            resultHandler.sendMessage(resultHandler.obtainMessage(
                                    9000, null));
                        }
                    });
        }
    }

    /**
     * Results are routed through this handler so setResult and finish run on the thread that
     * created it. For 9000, "Name" and "Code" are added only when recognition produced an object.
     * Both cases attach photoFile and the type, then finish.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9000:
                    LoadingHelper.hide(context);
                    Intent data = new Intent();
                    TouristInfoBean touristInfo = (TouristInfoBean) msg.obj;
                    if (touristInfo != null) {
                        data.putExtra("Name", touristInfo.getName());
                        data.putExtra("Code", touristInfo.getCardNo());
                    }
                    data.putExtra("File", photoFile);
                    data.putExtra("type", 9000);
                    setResult(RESULT_OK, data);
                    finish();
                    break;

                case 9001:
                    LoadingHelper.hide(context);
                    Intent data_ = new Intent();
                    data_.putExtra("File", photoFile);
                    data_.putExtra("type", 9001);
                    setResult(RESULT_OK, data_);
                    finish();
                    break;
            }
        }
    };

    /**
     * Once the shot is taken, the camera is stopped and released before decoding, and the surface
     * callback is removed with surfaceReady cleared. restartPreview can then register again from a
     * known state.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            cameraHelper.stopPreview();
            cameraHelper.release();
            surfaceView.getHolder().removeCallback(IdCardIdentificationActivity.this);
            surfaceReady = false;
            processPhoto(data);
        }
    };

    /**
     * The image is decoded with 800 and 600 as sampling bounds and saved under the fixed name
     * idcard2.jpg in the cache dir. Each capture overwrites the previous file. If saving returns
     * null, the loader is hidden and the preview restarts so the user can retake.
     */
    public void processPhoto(byte[] data) {
        Bitmap bitmap = null;
        try {
            LoadingHelper.show(context);
            bitmap = BitmapUtils.decodeSampledBitmap(data, 800, 600);
            String uploadFileName = StorageUtils.getCacheDir(context) + "idcard2.jpg";
            photoFile = StorageUtils.saveBitmap(context, uploadFileName,
                    bitmap, 1024 * 1024, true);
            if (photoFile == null) {
                LoadingHelper.hide(context);
                restartPreview();
                return;
            }

            if (cardType == 9000) {
                recognizeIdCard(photoFile);
            } else if (cardType == 9001) {
                resultHandler.sendMessage(resultHandler.obtainMessage(9001));
            }

        } catch (Exception e) {
            // On failure the loading indicator is hidden. The camera was already released in
            // pictureCallback, so the preview is started again to allow a retake.
            e.printStackTrace();
            LoadingHelper.hide(context);
            restartPreview();
        } finally {
            // The bitmap is only needed until it is saved, so it is recycled whether or not saving
            // succeeded.
            if (bitmap != null) bitmap.recycle();
            // 清除缓存
            ImageLoader.clearMemory2(context);
            // 尝试通知垃圾回收
            System.gc();
        }
    }

    /**
     * The callback is added again, and surfaceReady is set from whether the surface is still
     * valid. When it is valid, startPreview opens the camera immediately; otherwise the camera
     * opens from surfaceCreated.
     */
    private void restartPreview() {
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        surfaceReady = holder.getSurface().isValid();
        startPreview();
    }

    /**
     * The guard keeps a second startPreview from running when the surface was already marked
     * ready.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Clearing the flag makes the next startPreview wait for surfaceCreated instead of opening the
     * camera on a dead surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * 处理相册选图及其他页面返回的数据
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the screen open and return nothing.
        if (resultCode == RESULT_OK) {
            // For this request code, the TouristInfoBean under "data" is passed straight back to
            // this screen's caller.
            if (requestCode == 101) {
                TouristInfoBean bean = (TouristInfoBean) data.getSerializableExtra("data");
                Intent intent = new Intent();
                intent.putExtra("data", bean);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // 取得相册返回的图片文件
                photoFile = CameraUtil
                        .handleImageResult(this, requestCode, resultCode, data);

                // Any other request code is treated as a gallery pick. If StorageUtils.compressImage reports failure, the
                // loading indicator is hidden and the screen stays open.
                LoadingHelper.show(context);
                // The same cache name is used as for camera shots. compressImage writes there, and
                // photoFile is then pointed at that output.
                String uploadFileName = StorageUtils.getCacheDir(context) + "idcard2.jpg";
                if (StorageUtils.compressImage(photoFile, uploadFileName, 800,
                        600, 1024 * 1024)) {

                    photoFile = new File(uploadFileName);
                    if (cardType == 9000) {
                        recognizeIdCard(photoFile);
                    } else if (cardType == 9001) {
                        resultHandler.sendMessage(resultHandler.obtainMessage(9001));
                    }
                } else {
                    LoadingHelper.hide(context);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the gallery layout uses this listener; the other buttons have their own anonymous
        // listeners.
        switch (v.getId()) {
            case R.id.ll_gallery:
                CameraUtil.pickImage(this);
                break;
        }
    }
}
