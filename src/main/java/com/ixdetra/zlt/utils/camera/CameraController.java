/*
 * Owns one android.hardware.Camera and the state around it. setupPreview opens the device lazily,
 * binds it to a SurfaceHolder and, on its first call, picks matching picture and preview sizes.
 * startPreview and stopPreview toggle the preview and create or discard a PreviewWorker, and
 * takePicture works only while previewing. All public methods except openCamera are synchronized
 * on the controller, so the camera reference and the two flags change together; takePicture does
 * nothing until setupPreview and startPreview have run, and release clears the flags so sizes are
 * chosen again next time.
 */
package com.ixdetra.zlt.utils.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages the camera, its preview and picture taking.
 */
public class CameraController {
    private static final String TAG =
            CameraController.class.getName();

    /**
     * Passed to openCamera by setupPreview; nothing in this class reassigns it, so the default
     * search for a back-facing camera is always what runs.
     */
    private int cameraId = -1;
    private Parameters parameters;
    private Camera camera;
    private PreviewWorker previewWorker;

    /**
     * True between a successful startPreview and the next stopPreview or release; takePicture is
     * ignored while it is false.
     */
    private boolean previewing;
    /**
     * Makes size selection in setupPreview happen once per opened camera; release resets it.
     */
    private boolean parametersConfigured;

    /**
     * Creates a new controller.
     */
    public CameraController() {
    }

    /**
     * Opens the camera and returns the reference.
     *
     * @param cameraId the camera to open, or -1 to open default.
     * @return the newly opened camera.
     */
    public Camera openCamera(int cameraId) {
        // With no camera on the device, null is returned before any open is attempted.
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            Log.e(TAG, "No cameras!");
            return null;
        }

        // A negative id means no explicit choice: the loop scans from index 0 and stops at the
        // first back-facing camera, and if none faces back it ends with cameraId equal to
        // numberOfCameras, the fallback case below.
        boolean explicitRequest = cameraId >= 0;
        if (!explicitRequest) {
            // Select a camera if no explicit camera requested

            for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                CameraInfo cameraInfo = new CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
            }
        }

        Camera camera = null;
        // An explicit id beyond the device count gives null, while a default search that found no
        // back camera opens camera 0 instead.
        if (cameraId < numberOfCameras) {
            Log.e(TAG, "Opening camera #" + cameraId);
            camera = Camera.open(cameraId);
        } else {
            if (explicitRequest) {
                Log.e(TAG, "Requested camera does not exist: " + cameraId);
                camera = null;
            } else {
                Log.e(TAG, "No camera facing back; returning camera #0");
                camera = Camera.open(0);
            }
        }

        return camera;
    }

    /**
     * Takes a picture, notifying the callback when complete.
     */
    public synchronized void takePicture(ShutterCallback shutter,
                                         PictureCallback raw, PictureCallback jpeg) {
        // Outside preview the request is dropped silently, and exceptions from the camera are only
        // printed, so the callbacks may never run.
        if (previewing) {
            try {
                camera.takePicture(shutter, raw, jpeg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Sets up common preview settings on the camera. The surface must already
     * be created.
     *
     * @return the preview height and width on the first call after the camera opens, null
     * afterwards.
     */
    public synchronized float[] setupPreview(SurfaceHolder holder)
            throws IOException {
        // Opens the camera on first use; a failed open surfaces as an IOException with no message,
        // and the field is set only after the open succeeded.
        Camera camera = this.camera;
        if (camera == null) {
            camera = openCamera(cameraId);
            if (camera == null) {
                throw new IOException();
            }
            this.camera = camera;
        }

        camera.setPreviewDisplay(holder);

        // Later calls only rebind the surface and return null.
        if (!parametersConfigured) {
            parametersConfigured = true;

            parameters = camera.getParameters();

            List<Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
            List<Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

            Float FmaxRatio = 4.0f / 3.0f; //默认设为长4宽3，用最大照片尺寸,保证尺寸最大
            float previewWidth = 0;
            float previewHeight = 0;
            float pictureWidth = 0;
            float pictureHeight = 0;
            // If either size list is null or empty, all sizes stay 0 and those zeros are written
            // to the parameters below.
            if (supportedPictureSizes != null && supportedPreviewSizes != null &&
                    supportedPreviewSizes.size() > 0 && supportedPictureSizes.size() > 0) {
                // picture sizes whose aspect ratio matches some preview size
                List<Size> unionSizes = new ArrayList<Size>();
                // Collects picture sizes whose width/height ratio equals that of some preview size
                // within 0.00001; a size is added once per matching preview size, and these
                // duplicates do not change the maximum picked next.
                for (Size phts : supportedPictureSizes) {
                    for (Size pris : supportedPreviewSizes) {
                        float pr = (float) phts.width / phts.height;
                        float vr = (float) pris.width / pris.height;
                        if (Math.abs(pr - vr) < 0.00001) {
                            unionSizes.add(phts);
                        }
                    }
                }

                // Takes a size only when it is at least as wide and as tall as the current pick.
                // Example: candidates 4000x3000, 1600x1200, 1920x1080 keep 4000x3000 and a ratio
                // of 1.333, since the later two are smaller in both dimensions.
                for (Size pts : unionSizes) {
                    if (pts.width >= pictureWidth && pts.height >= pictureHeight) {  //尽量大
                        pictureWidth = pts.width;
                        pictureHeight = pts.height;
                        FmaxRatio = pictureWidth / pictureHeight;
                    }
                }

                // Chooses the largest preview size with the picture's ratio, or with 4:3 when no
                // picture size matched; continuing the example, previews 1280x960 and 1920x1080
                // give 1280x960.
                for (Size pris : supportedPreviewSizes) {
                    float vr = (float) pris.width / pris.height;
                    if (pris.width >= previewWidth && pris.height >= previewHeight
                            && Math.abs(FmaxRatio - vr) < 0.00001) {
                        previewWidth = pris.width;
                        previewHeight = pris.height;
                    }
                }
            }

            parameters.setPreviewSize((int) previewWidth, (int) previewHeight);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(100);
            parameters.setPictureSize((int) pictureWidth, (int) pictureHeight);

            camera.setParameters(parameters);
            // The preview is turned 90 degrees for display, so the returned array holds height
            // first: the example returns {960, 1280}.
            camera.setDisplayOrientation(90);

            float[] sz = new float[]{previewHeight, previewWidth};
            return sz;
        }

        return null;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Clearing both flags makes the next setupPreview reopen the camera and choose sizes
            // again.
            previewing = false;
            parametersConfigured = false;
        }
    }

    public synchronized void startPreview() {
        Camera camera = this.camera;
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;

            // The worker is built once with the current camera and kept until stopPreview discards
            // it.
            if (previewWorker == null) {
                previewWorker = new PreviewWorker(this.camera);
            }

        }
    }

    public synchronized void stopPreview() {
        // The worker is stopped and dropped even when the camera is not previewing, so the next
        // startPreview creates a fresh one.
        if (previewWorker != null) {
            previewWorker.stop();
            previewWorker = null;
        }


        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;

        }
    }

    public synchronized void flashOn() {
        if (camera != null) {
            // Reads the parameters afresh so the flash mode is applied on top of the camera's
            // current settings, replacing the copy cached by setupPreview.
            parameters = camera.getParameters();
            parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    public synchronized void flashOff() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public synchronized void pausePreviewWorker() {
        if (previewWorker != null) {
            previewWorker.pause();
        }
    }
}
