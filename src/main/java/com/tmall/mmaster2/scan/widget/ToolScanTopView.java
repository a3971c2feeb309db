package com.tmall.mmaster2.scan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.mascanengine.MaScanEngine;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.tmall.mmaster2.databinding.ViewMaToolTopBinding;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.scan.ScanActivity;
import com.tmall.mmaster2.scan.ScanExecutor;

import java.io.InputStream;

import org.json.JSONArray;

/**
 * The layer over the camera preview (view_ma_tool_top): title bar with back and album buttons, the
 * scan box with its running line, the tip and the torch switch. It gives the scan screen the scan
 * box in camera and view coordinates, shows the torch switch when the picture is dark, zooms in
 * when a found code is small, and decodes a picked album picture.
 */
public class ToolScanTopView extends FrameLayout {
    private static final String TAG = "ToolScanTopView";
    /** Average gray below which the torch switch is offered. */
    private static final int DARK_GRAY = 55;
    /** A code narrower than this share of the scan box makes the camera zoom in once. */
    private static final float SMALL_CODE_PROPORTION = 0.2f;
    private static final int AUTO_ZOOM_LEVEL = 15;
    /** Longest side an album picture is scaled down to before decoding. */
    private static final int MAX_PICTURE_SIDE = 1600;

    /**
     * What the top view asks of the scan screen.
     */
    public interface TopViewCallback {
        /** @return the torch state after the switch */
        boolean turnTorch();

        void selectPic();

        void onAlbumResult(MaScanResult maScanResult);

        void setOnAlbumRecognized(boolean isRecognizing);

        void clearSurface();

        void startPreview();

        void stopPreview(boolean scanSuccess);

        void scanSuccess(JSONArray jsonArray);

        void onBackClicked();

        void turnEnvDetection(boolean isOpen);
    }

    private final ViewMaToolTopBinding binding;
    private TopViewCallback topViewCallback;
    private ScanActivity activity;
    private boolean torchOn;
    private boolean autoZoomed;
    private int cropWidth;

    public ToolScanTopView(Context context) {
        this(context, null);
    }

    public ToolScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewMaToolTopBinding.inflate(LayoutInflater.from(context), this, true);
        binding.scanTitleBar.setOnBackClickListener(v -> {
            if (topViewCallback != null) {
                topViewCallback.onBackClicked();
            }
        });
        binding.scanTitleBar.setOnAlbumClickListener(v -> {
            if (topViewCallback != null) {
                topViewCallback.selectPic();
            }
        });
        binding.torchView.setVisibility(View.GONE);
        binding.torchView.setOnClickListener(v -> {
            if (topViewCallback != null) {
                torchOn = topViewCallback.turnTorch();
                binding.torchView.setTorchState(torchOn);
            }
        });
    }

    public void setTopViewCallback(TopViewCallback topViewCallback) {
        this.topViewCallback = topViewCallback;
    }

    public void attachActivity(ScanActivity activity) {
        this.activity = activity;
    }

    public void detachActivity() {
        binding.scanRayView.stopScaning();
        activity = null;
    }

    public void onStartScan() {
        binding.scanRayView.startScaning();
    }

    public void onGetMaProportion(float proportion) {
        if (!autoZoomed && proportion > 0 && proportion < SMALL_CODE_PROPORTION && activity != null) {
            autoZoomed = true;
            activity.startContinueZoom(AUTO_ZOOM_LEVEL);
        }
    }

    public void onGetAvgGray(int gray) {
        binding.torchView.setVisibility(gray < DARK_GRAY || torchOn ? View.VISIBLE : View.GONE);
    }

    /**
     * The scan box relative to this view (which covers the preview).
     */
    public Rect getScanRegion() {
        int[] self = new int[2];
        int[] box = new int[2];
        getLocationInWindow(self);
        binding.scaleFinderView.getLocationInWindow(box);
        int left = box[0] - self[0];
        int top = box[1] - self[1];
        return new Rect(left, top, left + binding.scaleFinderView.getWidth(), top + binding.scaleFinderView.getHeight());
    }

    /**
     * The scan box in camera frame coordinates, for a preview of the given view size shown turned a
     * quarter (frames are landscape, the screen is portrait). Null without a camera: the whole frame
     * is then scanned.
     */
    public Rect getScanRect(Camera camera, int previewWidth, int previewHeight) {
        if (camera == null || previewWidth <= 0 || previewHeight <= 0) {
            return null;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            Log.e(TAG, "getScanRect: " + e.getMessage());
            return null;
        }
        Rect view = getScanRegion();
        Rect frame = new Rect(view.top * size.width / previewHeight, view.left * size.height / previewWidth,
                view.bottom * size.width / previewHeight, view.right * size.height / previewWidth);
        frame.intersect(0, 0, size.width, size.height);
        cropWidth = frame.width();
        return frame;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    /**
     * Decodes the picked picture off the main thread and hands the code, or null when it holds
     * none, to onAlbumResult.
     */
    public void onPictureSelected(Uri uri) {
        if (uri == null || topViewCallback == null) {
            return;
        }
        topViewCallback.setOnAlbumRecognized(true);
        final Context context = getContext().getApplicationContext();
        ScanExecutor.execute(() -> {
            MaScanResult result = null;
            try {
                Bitmap bitmap = decodePicture(context, uri);
                if (bitmap != null) {
                    result = MaScanEngine.decodeBitmap(bitmap);
                    bitmap.recycle();
                }
            } catch (Exception e) {
                Log.e(TAG, "onPictureSelected: " + e.getMessage());
            }
            final MaScanResult found = result;
            post(() -> {
                if (topViewCallback != null) {
                    topViewCallback.onAlbumResult(found);
                }
            });
        });
    }

    private static Bitmap decodePicture(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PICTURE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
