/*
 * Scans a barcode from the camera preview and returns what it reads as the activity result. Once
 * the surface exists, openCamera starts the preview and requestFrame asks for one frame.
 * onPreviewFrame decodes that frame and either asks for the next one or sets isHandling and passes
 * the text to handleResult. In scan-repair mode the text goes to the server, and a miss or a
 * request error restarts frame requests; otherwise the text is returned at once. The camera opens
 * on surface creation, or on resume if the surface is still alive, and is released on pause.
 */
package com.qualelin.server.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.repair.data.ScanInfo;
import com.qualelin.server.kinclient.repair.download.GetScanDetailElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：相机预览帧用 zxing 解码。
 * <p>
 * 传入：key_is_scan_repair（扫码报修：扫到的地址向服务端换成 ScanInfo），key_scan_result（界面上的提示文字，可不传）。
 * 返回 RESULT_OK，key_scan_result：扫码报修时是 ScanInfo，否则是扫到的文字。
 */
public class CaptureActivity extends BaseSwipBackActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    /**
     * Records whether the preview surface exists, so onResume opens the camera only when
     * surfaceCreated will not.
     */
    private boolean hasSurface;
    /** 一帧解出结果后不再解码，直到需要重新扫描 */
    private boolean isHandling;

    private boolean isScanRepair;

    private final MultiFormatReader mReader = new MultiFormatReader();
    private GetScanDetailElement mGetScanDetailElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_activity_capture);

        isScanRepair = getIntent().getBooleanExtra("key_is_scan_repair", false);

        ((TextView) findViewById(R.id.tv_action_bar_title)).setText(R.string.repair_capture_title);
        findViewById(R.id.img_action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String hint = getIntent().getStringExtra("key_scan_result");
        if (!TextUtils.isEmpty(hint)) {
            ((TextView) findViewById(R.id.repair_capture_hint)).setText(hint);
        }

        // The hints are set once here and reused for every frame: four formats only, with the
        // slower, more thorough search turned on.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE,
                BarcodeFormat.DATA_MATRIX, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);

        mGetScanDetailElement = new GetScanDetailElement();

        mSurfaceView = (SurfaceView) findViewById(R.id.repair_capture_preview);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start the surface does not exist yet and surfaceCreated opens the camera; after
        // a pause with the surface still alive, this reopens it.
        if (hasSurface) {
            openCamera(mSurfaceView.getHolder());
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for the scan-detail element once the activity is gone.
        VolleyUtil.getInstance().cancelPendingRequests(mGetScanDetailElement);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open() returns null when the device has no back-facing camera; throwing sends
            // that case through the same cleanup as other failures.
            if (mCamera == null) {
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                mCamera.setParameters(parameters);
            }
            // The focus mode is set only when the camera supports it, on the same parameters that
            // already carry the chosen preview size.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // This rotates only the on-screen preview to portrait; the bytes given to
            // onPreviewFrame keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            requestFrame();
        } catch (Exception e) {
            LogUtil.e(TAG, "open camera: " + e);
            // Releases a camera that opened but failed at a later step, then tells the user and
            // closes the activity.
            closeCamera();
            ToastUtil.showToast(this, R.string.repair_capture_no_camera);
            finish();
        }
    }

    /**
     * 不超过 1920x1080 的最大预览尺寸（解码用的帧越大越慢）
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // Keeps the largest area not above 1920*1080 = 2073600 pixels; for example, among
        // 1280x720, 1920x1080 and 2560x1440 it picks 1920x1080. With no list, or no size small
        // enough, it returns null and the camera keeps its default size.
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width * size.height <= 1920 * 1080
                        && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private void closeCamera() {
        if (mCamera != null) {
            // Clearing the callback first keeps a pending one-shot frame from arriving for a
            // camera that is about to be released.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** 取下一帧预览来解码 */
    private void requestFrame() {
        // Resetting the flag here lets decoding resume after an unreadable frame or a failed
        // lookup. A one-shot callback delivers a single frame, so each new frame has to be
        // requested again.
        isHandling = false;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while a result is being handled are ignored and no new frame is
        // requested.
        if (isHandling || data == null || camera == null) {
            return;
        }
        // The frame dimensions come from the live parameters, which hold the size set in
        // openCamera when one was chosen.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (TextUtils.isEmpty(text)) {
            requestFrame();
        } else {
            isHandling = true;
            handleResult(text);
        }
    }

    /**
     * 解码一帧 YUV（NV21/YV12 的前 width*height 字节是亮度），解不出返回 null
     */
    private String decode(byte[] data, int width, int height) {
        // A frame shorter than width*height cannot hold the whole luminance plane; for example,
        // 1920x1080 needs at least 2073600 bytes, and an NV21 frame of that size has 3110400.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Resetting after every attempt, whether it succeeded or not, clears state that
            // decodeWithState kept before the next frame is decoded.
            mReader.reset();
        }
    }

    private void handleResult(String text) {
        LogUtil.e(TAG, "scan result: " + text);
        if (isScanRepair) {
            // isHandling stays true while the lookup runs, and no frame is requested until the
            // lookup fails.
            getScanInfo(text);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_scan_result", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 扫码报修：用扫到的地址向服务端取报修对象
     */
    private void getScanInfo(String url) {
        showLoadingDialog();
        // The element must hold the scanned address before the request is built from it.
        mGetScanDetailElement.setParams(url);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetScanDetailElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        ScanInfo scanInfo = mGetScanDetailElement.parseResponse(response);
                        // A null parse means no match: the toast is shown and scanning resumes.
                        if (scanInfo == null) {
                            ToastUtil.showToast(CaptureActivity.this, R.string.repair_capture_not_found);
                            requestFrame();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("key_scan_result", scanInfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        VolleyErrorHelper.handleError(error, CaptureActivity.this);
                        requestFrame();
                    }
                }));
    }
}
