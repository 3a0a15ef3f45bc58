/*
 * Scans a waybill barcode in a portrait activity that opens the camera in onResume and releases it
 * in onPause. The preview is drawn on a SurfaceView once both the camera and the surface exist.
 * Each preview frame goes to ZXing, first as delivered and then rotated 90 degrees. The first
 * frame that decodes closes the camera and finishes the activity with the decoded text.
 */
package com.brilaria.kuaida.courier.zxing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * des:扫描运单号，识别成功后以结果码 161 返回 "qr_scan_result"
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;

    Camera camera;
    int previewWidth;
    int previewHeight;
    /**
     * The camera opens in onResume and the surface arrives through surfaceCreated, in either
     * order; whichever comes second starts the preview.
     */
    boolean hasSurface = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera cannot be opened; both end the activity.
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(mContext, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Frames are decoded at this preview size, which is read from the current parameters and
        // never set here.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // This rotates only the on-screen preview; frames passed to onPreviewFrame keep the
        // sensor's landscape layout, which is why decode also tries a rotated copy.
        camera.setDisplayOrientation(90);
        // Every frame now goes to onPreviewFrame, on the main thread because onResume opened the
        // camera.
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping so no frame reaches a released camera;
            // setting camera to null makes a second close do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera is released in onPause.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Decoding runs on every frame until one succeeds.
        Result result = decode(data, previewWidth, previewHeight);
        if (result != null) {
            // The camera is closed before finishing so no further frames are decoded.
            closeCamera();
            Intent intent = new Intent();
            intent.putExtra("qr_scan_result", result.getText());
            setResult(161, intent);
            finish();
        }
    }

    /**
     * 识别一帧 YUV 预览图，未识别到返回 null
     */
    static Result decode(byte[] yuv, int width, int height) {
        // The luminance source reads only the first width*height bytes of the frame, the Y plane.
        Result result = decode(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false));
        if (result == null) {
            // 竖屏时条码在横向的预览帧里是竖的，转 90 度再识别一次
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Clockwise rotation: source pixel (x, y) moves to row x, column height-1-y of
                    // an image height pixels wide; with width 4 and height 2, pixel (0,0) goes to
                    // index 1 and (3,1) to index 6.
                    rotated[x * height + height - 1 - y] = yuv[y * width + x];
                }
            }
            // Width and height swap for the rotated image.
            result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        return result;
    }

    private static Result decode(LuminanceSource source) {
        try {
            // A fresh reader tries its default formats; NotFoundException, thrown when nothing is
            // found, becomes null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
