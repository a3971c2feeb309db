/*
 * Camera screen that decodes barcodes and QR codes from preview frames and returns or resolves the
 * decoded text. onCreate asks for camera and storage permission when needed; init then swaps in
 * the scanner layout. afterResume opens the camera at once when the surface already exists, or
 * waits for surfaceCreated. A delivered frame goes to a PreviewTask only while isScanDone is
 * false. That task crops a centered square and decodes it in the background. It then either
 * finishes with the result in an Intent or, when processBiz was set, queries the code through
 * ResolveScanResultAsyncTask. A failed query shows a dialog, and dismissing it lets scanning
 * resume.
 */
package com.tmall.mmaster2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.taobao.windvane.config.EnvEnum;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.Ma4GParSer;
import com.taobao.ma.qr.parser.MaGen3ParSer;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.ma.qr.parser.MaTBAntiFakeParSer;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.constants.EnvConstants;
import com.tmall.mmaster2.dialog.DialogUtils;
import com.tmall.mmaster2.network.dto.ScanCodeResultDTO;
import com.tmall.mmaster2.network.model.MsfBaseModel;
import com.tmall.mmaster2.network.publicRequest.ResultSdk;
import com.tmall.mmaster2.utils.PermissionUtils;
import com.tmall.mmaster2.widget.MsfViewFinder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class ScanActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request code for the combined camera and storage request; any other code is passed to the
     * superclass.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Symbologies passed to the decoder for every frame.
     */
    private static final MaType[] MA_DECODE_TYPES =
            {
                    MaType.QR, MaType.PRODUCT, MaType.EXPRESS, MaType.MEDICINE, MaType.GEN3, MaType.TB_ANTI_FAKE};

    private MsfViewFinder viewfinderView;
    private CameraManager cameraManager;
    private boolean hasPermission = false;
    private boolean isCameraInit = false;
    private boolean hasSurface = false;
    private boolean flashlightOpen = false;
    /**
     * Set from the processBiz extra. When true, decoded text goes to MsfBaseModel.query instead of
     * back to the caller.
     */
    private boolean needProcessBiz = false;
    /**
     * Gate so only one preview frame is decoded at a time. It is reset when a decode finds nothing
     * or its failure dialog is dismissed.
     */
    private boolean isScanDone = false;

    /**
     * Stays null until init runs, which happens only once permission is held; afterResume checks
     * it before adding the callback.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Non-null only outside the ONLINE environment. Each decode region is then shown here as a
     * JPEG preview.
     */
    private ImageView debugImage = null;
    private String source;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // On grant, init builds the views and afterResume starts the camera flow at once. On
        // denial the screen finishes without setting a result.
        if (requestCode == REQUEST_CAMERA) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                hasPermission = true;
                init();
                afterResume();
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The waiting layout stays until permission is known; init replaces it with the scanner
        // layout.
        setContentView(R.layout.activity_scan_wait);
        this.UTPageName = "ScanPage";

        Intent intent = this.getIntent();
        needProcessBiz = intent.getBooleanExtra("processBiz", false);
        source = intent.getStringExtra("source");
        // A missing source extra becomes an empty string, so the returned source extra is never
        // null.
        if (source == null) {
            source = "";
        }

        // Check permission
        List<String> needPermissionList = PermissionUtils.findDeniedPermissions(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE });
        // Only denied permissions are requested. When none are denied, init runs now and onResume
        // then starts the camera.
        if (needPermissionList != null && needPermissionList.size() > 0) {
            PermissionUtils.reqPermissions(this, needPermissionList, REQUEST_CAMERA);
        } else {
            hasPermission = true;
            init();
        }
    }

    private void init() {
        setContentView(R.layout.activity_scan);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mSurfaceHolder = surfaceView.getHolder();
        viewfinderView = (MsfViewFinder) findViewById(R.id.viewfinder_view);
        cameraManager = new CameraManager(this);
        if (EnvConstants.getEnvEnum() != EnvEnum.ONLINE) {
            debugImage = (ImageView) findViewById(R.id.debug_image);
            debugImage.setVisibility(View.VISIBLE);
        }
    }

    public void backScan(View v) {
        finish();
    }

    /**
     * Each tap flips the stored state and pushes it to the camera torch.
     */
    public void openFlashlight(View v) {
        flashlightOpen = !flashlightOpen;
        cameraManager.setTorch(flashlightOpen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without permission nothing starts here; onRequestPermissionsResult calls afterResume
        // itself once permission is granted.
        if (hasPermission) {
            afterResume();
        }
    }

    private void afterResume() {
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            try {
                initCamera(mSurfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            if (mSurfaceHolder != null) {
                mSurfaceHolder.addCallback(this);
                mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and closes the camera again in case it was opened after the last pause.
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hasPermission) {
            // The camera is released on every pause. isCameraInit is cleared, so afterResume can
            // reopen it on the next resume.
            closeCameraDriver();
            if (!hasSurface) {
                mSurfaceHolder.removeCallback(this);
                hasSurface = false;
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // isCameraInit stops a second open when both surfaceCreated and afterResume reach here. It
        // is set before openDriver and cleared again if opening throws IOException.
        if (isCameraInit) {
            return;
        }

        try {
            if (cameraManager != null) {
                isCameraInit = true;
                cameraManager.openDriver(surfaceHolder);
                cameraManager.startPreview();
                // Registers this activity for onPreviewFrame; closeCameraDriver passes null to
                // detach it before stopping the preview.
                cameraManager.requestPreviewFrame(this);
            }
        } catch (IOException e) {
            isCameraInit = false;
        }
    }

    private synchronized void closeCameraDriver() {
        if (cameraManager != null) {
            cameraManager.requestPreviewFrame(null);
            cameraManager.stopPreview();
            cameraManager.closeDriver();
            isCameraInit = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated callback from re-initialising; the stored holder is used, not
        // the argument.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(mSurfaceHolder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next afterResume wait for surfaceCreated again.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        // Frames that arrive while a decode or a business query is in progress are dropped.
        if (!isScanDone) {
            isScanDone = true;
            PreviewTask previewTask = new PreviewTask();
            previewTask.mData = data;
            previewTask.mCamera = camera;
            // Size and format are captured with the frame, so the task needs no further camera
            // calls.
            previewTask.size = camera.getParameters().getPreviewSize();
            previewTask.format = camera.getParameters().getPreviewFormat();
            previewTask.execute();
        }
    }

    /**
     * Decodes one frame on a background thread; onPostExecute then acts on the result on the UI
     * thread.
     */
    private class PreviewTask extends AsyncTask<Void, Void, MaResult> {
        public byte[] mData;
        public Camera.Size size;
        public int format;
        public Camera mCamera;

        @SuppressLint("WrongThread")
        @Override
        protected MaResult doInBackground(Void... params) {
            MaAnalyzeAPI.registerResultParser(new MaBarParSer());
            MaAnalyzeAPI.registerResultParser(new MaQrParSer());
            MaAnalyzeAPI.registerResultParser(new MaTBAntiFakeParSer());
            MaAnalyzeAPI.registerResultParser(new Ma4GParSer());
            MaAnalyzeAPI.registerResultParser(new MaGen3ParSer());

            MaResult result = null;
            try {
                // Wraps the raw preview bytes with the camera's format and size. Null strides let
                // YuvImage compute them from width and format.
                YuvImage previewYuvImage = new YuvImage(mData, format, size.width,
                        size.height, null);

                Rect dataRect = buildDefaultDecodeRegion(previewYuvImage.getWidth(), previewYuvImage.getHeight());

                if (debugImage != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Only the decode region is compressed, at JPEG quality 50, for the debug
                    // view.
                    previewYuvImage.compressToJpeg(dataRect, 50, baos);
                    final Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
                    // Views are touched on the UI thread only.
                    debugImage.post(new Runnable() {
                        @Override
                        public void run() {
                            debugImage.setImageBitmap(bitmap);
                        }
                    });
                }

                // decode looks only inside dataRect and only for MA_DECODE_TYPES. Any exception
                // above leaves result null, which onPostExecute treats as no code found.
                result = MaAnalyzeAPI.decode(previewYuvImage, dataRect, MA_DECODE_TYPES);
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(MaResult result) {
            // A null result reopens the gate, so the next frame is tried.
            if (result == null) {
                isScanDone = false;
            } else {
                MaType maType = result.getType();
                String scanType = maType.toString();
                // type 1 is reported as a QR code
                if (maType.getType() == 1) {
                    scanType = "QR";
                }

                String text = result.getText();
                // With processBiz set, the gate stays closed while the query runs.
                if (needProcessBiz) {
                    handleBiz(text);
                } else {
                    // The caller receives the normalised scanType, the raw type name, the decoded
                    // text and the echoed source.
                    Intent intent = new Intent();
                    intent.putExtra("scanType", scanType);
                    intent.putExtra("maType", maType.toString());
                    intent.putExtra("scanCode", text);
                    intent.putExtra("source", source);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

        private void handleBiz(String text) {
            ResolveScanResultAsyncTask task = new ResolveScanResultAsyncTask();
            task.execute(text);
        }

        /**
         * The short side of the frame is matched to the view's width and the long side to its
         * height, so a landscape sensor frame lines up with a portrait view. Example: frame
         * 1280x720, view 720x1280, finder 500x500. Then coefW=720/720=1 and coefH=1280/1280=1, so
         * pW=pH=500. The result is Rect(390,110,890,610).
         */
        private Rect buildDefaultDecodeRegion(int dataWidth, int dataHeight) {
            int shortSide;
            int longSide;
            if (dataWidth > dataHeight) {
                shortSide = dataHeight;
                longSide = dataWidth;
            } else {
                shortSide = dataWidth;
                longSide = dataHeight;
            }
            // Frame pixels per view pixel along each matched axis; they scale the finder size from
            // view pixels to frame pixels.
            double coefW = shortSide / (double) viewfinderView.getWidth();
            double coefH = longSide / (double) viewfinderView.getHeight();
            int pW = (int) (viewfinderView.VIEWFINDER_WIDTH * coefW);
            int pH = (int) (viewfinderView.VIEWFINDER_HEIGHT * coefH);

            // square region centered in the frame, sized by the larger scaled side
            int regionSize = pW > pH ? pW : pH;

            // Integer halving keeps the square centered in frame coordinates, to within one pixel.
            return new Rect((dataWidth - regionSize) / 2, (dataHeight - regionSize) / 2, (dataWidth + regionSize) / 2, (dataHeight + regionSize) / 2);
        }
    }

    /**
     * Resolves a scanned code through MsfBaseModel.query in the background, then opens the result
     * screen or shows the error.
     */
    private class ResolveScanResultAsyncTask extends AsyncTask<String, Void, ResultSdk<ScanCodeResultDTO>> {
        private String scanCode;

        @Override
        protected ResultSdk<ScanCodeResultDTO> doInBackground(String... arg) {
            // Kept in a field so onPostExecute can pass the code to the result screen.
            scanCode = arg[0];
            return MsfBaseModel.getInstance().query(scanCode, "");
        }

        @Override
        protected void onPostExecute(ResultSdk<ScanCodeResultDTO> result) {
            if (result.isSuccess()) {
                Intent intent = new Intent();
                intent.setClass(ScanActivity.this, ScanResultActivity.class);
                intent.putExtra("code", scanCode);
                // The result screen starts only when hasActivity accepts the intent, but the
                // scanner finishes either way.
                if(hasActivity(intent)){
                    startActivity(intent);
                }
                finish();
            } else {
                // On failure the dialog is shown; dismissing it re-arms the gate so the next frame
                // is decoded.
                DialogUtils.alert(ScanActivity.this, result.getErrorMessage(), getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isScanDone = false;
                    }
                });
            }
        }
    }
}
