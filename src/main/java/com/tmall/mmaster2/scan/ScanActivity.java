/*
 * Full-screen camera code scanner built on a BQC scan service. onCreate creates the service and
 * requests camera permission. autoStartScan opens the camera, and the service's onParametersSetted
 * callback marks setup done so configPreviewAndRecognitionEngine can bind the preview view and
 * register the engines. A TextureView is used, or a SurfaceView when the hwui renderer property
 * reads skiagl; the SurfaceView also needs a live holder before binding. A code decoded from the
 * camera or the album stops scanning, is broadcast under callback_action when one is given, and is
 * returned to the caller through setResult. onPause closes and releases the camera, and onResume
 * reopens it unless a code was already accepted.
 */
package com.tmall.mmaster2.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.databinding.ActivityScanBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.scan.util.AutoZoomOperator;
import com.tmall.mmaster2.scan.util.ImmersionUtils;
import com.tmall.mmaster2.scan.widget.ScanType;
import com.tmall.mmaster2.scan.widget.ToolScanTopView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ScanActivity extends BaseActivity implements ScanHandler.ScanResultCallbackProducer {
    private final String TAG = "ScanActivity";

    /**
     * Request code for the image picker started by selectPic; onActivityResult matches it to hand
     * the chosen image URI to the top view.
     */
    private static final int LOCAL_PICS_REQUEST = 2;
    private MPaasScanService bqcScanService;
    private CameraHandler cameraScanHandler;
    private SurfaceHolder mSurfaceHolder;
    private ScanHandler scanHandler;
    /**
     * Set only in onParametersSetted; until then configPreviewAndRecognitionEngine does nothing,
     * so the preview is never bound before the service has reported its parameters.
     */
    private boolean bqcServiceSetup;
    /**
     * Computed on the first shown preview frame and reused after that, because initScanRect fills
     * it only while it is null.
     */
    private Rect scanRect;

    private ActivityScanBinding binding;
    /**
     * Defaults to SCAN_MA, the only type for which makeScanResultCallback returns a callback.
     */
    private ScanType mScanType = ScanType.SCAN_MA;
    private BQCCameraParam.MaEngineType mEngineType = BQCCameraParam.MaEngineType.DEFAULT;
    /**
     * True while the top view reports an album picture being decoded; while it is set, setScanType
     * and startPreview leave camera scanning disabled.
     */
    private boolean albumRecognizing;
    private AutoZoomOperator autoZoomOperator;
    /**
     * True after the camera was started from onCreate or from the permission result, which stops
     * onResume from starting it a second time; onPause clears it so the next resume restarts the
     * camera.
     */
    private boolean firstAutoStarted = false;
    private boolean isPermissionGranted = false;
    /**
     * 0 before the first resume, 1 after onResume and -1 after onPause; several service callbacks
     * return early on -1 so nothing touches the UI or the camera while paused.
     */
    private int pauseOrResume = 0;
    /**
     * Set once a code is accepted; while true, setScanType does not re-enable scanning and
     * onResume does not restart the camera, until restartScan clears it.
     */
    private boolean scanSuccess = false;
    /**
     * Optional broadcast action from the launching intent; when it is non-empty, handleScanResult
     * also broadcasts the result under it.
     */
    private String callbackAction;
    /**
     * Token reported by onParametersSetted and passed to cameraScanHandler.release in onPause; it
     * stays -1 if parameters were never reported.
     */
    private long postcode = -1;
    private boolean mUseNewSurface = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Keeps the screen on, and turns it on, so the preview stays visible while the user aims.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Zero resource ids disable the transition animation when this activity opens.
        overridePendingTransition(0, 0);

        // Edge-to-edge layout: content extends under the status bar, which is drawn with the fully
        // transparent ARGB color 0x00000000.
        if (ImmersionUtils.isSupportImmersion() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0x00000000);
        }

        binding = ActivityScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Decided before the service is configured, because the same flag is passed to it as
        // scan_use_new_surface and also chooses which view initViews shows.
        mUseNewSurface = isSkiaGlOpen();
        // Paired with ScanExecutor.close in onDestroy.
        ScanExecutor.open();
        autoZoomOperator = new AutoZoomOperator(this);
        bqcScanService = new MPaasScanServiceImpl();
        bqcScanService.serviceInit(null);

        // 作为参数传递进入，
        Map<String, String> serviceConfigParamMap = new HashMap<>();

        // The service takes string values, so the boolean is sent as yes or no.
        serviceConfigParamMap.put("scan_use_new_surface", mUseNewSurface ? "yes" : "no");
        bqcScanService.setServiceParameters(serviceConfigParamMap);

        cameraScanHandler = bqcScanService.getCameraHandler();
        scanHandler = new ScanHandler();
        scanHandler.setBqcScanService(bqcScanService);
        enableSdkLog();

        // Request code 1 is the one onRequestPermissionsResult checks; without the permission the
        // camera is started only from there.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
        } else {
            isPermissionGranted = true;
            firstAutoStarted = true;
            // A failing start is logged and the activity stays open without a preview.
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }

        initBundleData();
        initViews();
    }

    private void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            callbackAction = intent.getStringExtra("callback_action");
        }
    }

    private void initViews() {
        Log.d(TAG, "mUseNewSurface= " + mUseNewSurface);
        // Only one of the two preview views is made visible, matching the surface mode sent to the
        // service.
        if (mUseNewSurface) {
            binding.surfaceView.setVisibility(View.VISIBLE);
            // A SurfaceView's holder exists only once its surface is created, so binding is
            // retried from surfaceCreated; surfaceDestroyed nulls the holder so a later attempt
            // waits for a new surface.
            binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    mSurfaceHolder = holder;
                    configPreviewAndRecognitionEngine();
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {}

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                    mSurfaceHolder = null;
                }
            });
        } else {
            binding.textureView.setVisibility(View.VISIBLE);
        }

        // configPreviewAndRecognitionEngine is tried from here, from surfaceCreated and from
        // onParametersSetted; each call proceeds only when its preconditions hold, so whichever
        // arrives last binds the preview.
        configPreviewAndRecognitionEngine();
        binding.topView.setTopViewCallback(topViewCallback);
        binding.topView.attachActivity(this);
    }

    private void configPreviewAndRecognitionEngine() {
        // The TextureView path needs only service setup, while the SurfaceView path also needs the
        // holder from surfaceCreated.
        if (!mUseNewSurface) {
            if (binding.textureView != null && bqcServiceSetup) {
                bqcScanService.setDisplay(binding.textureView);
                cameraScanHandler.onSurfaceViewAvailable();
                if (scanHandler == null) {
                    scanHandler = new ScanHandler();
                    scanHandler.setBqcScanService(bqcScanService);
                }
                // Engines are registered again on each binding, then setScanType configures and
                // enables the current type.
                scanHandler.registerAllEngine(false);
                // autoStart true bypasses setScanType's same-type shortcut, so the engine is
                // configured even though mScanType has not changed.
                ScanActivity.this.setScanType(mScanType, mEngineType, true);
            }
        } else {
            if (bqcServiceSetup && mSurfaceHolder != null) {
                if (scanHandler == null) {
                    scanHandler = new ScanHandler();
                    scanHandler.setBqcScanService(bqcScanService);
                }
                bqcScanService.setDisplay(binding.surfaceView);
                cameraScanHandler.onSurfaceViewAvailable();
                scanHandler.registerAllEngine(false);
                ScanActivity.this.setScanType(mScanType, mEngineType, true);
            }
        }

    }

    public void setScanType(ScanType type, BQCCameraParam.MaEngineType engineType, boolean autoStart) {
        // Without autoStart, choosing the current type does nothing: setScanType(SCAN_MA, x,
        // false) while mScanType is SCAN_MA returns at once, even when x differs from mEngineType.
        if (!autoStart && mScanType == type) {
            return;
        }
        if (bqcScanService == null) {
            return;
        }
        // Scanning is stopped before engines switch and resumed only if no album decode is running
        // and no code has been accepted yet.
        scanHandler.disableScan();
        mScanType = type;
        mEngineType = engineType;
        scanHandler.setScanType(type, engineType);
        if (!albumRecognizing && !scanSuccess) {

            scanHandler.enableScan();
        }
    }

    /**
     * Order matters: the camera handler receives bqcCallback before the preview starts, so
     * onParametersSetted can later mark setup done; ScanHandler.setContext receives this activity,
     * which also implements ScanResultCallbackProducer.
     */
    private void autoStartScan() {
        cameraScanHandler.init(this, bqcCallback);
        scanHandler.setContext(this, this);
        startPreview();
    }

    /**
     * Handlers for camera and service events; the ones that change views or activity state post
     * through runOnUiThread.
     */
    private BQCScanCallback bqcCallback = new BQCScanCallback() {
        @Override
        public void onParametersSetted(final long pcode) {
            // Ignored once the activity is finishing; otherwise it stores the release token and
            // lets configPreviewAndRecognitionEngine go ahead.
            if (!ScanActivity.this.isFinishing()) {
                ScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ScanActivity.this.postcode = pcode;
                        bqcServiceSetup = true;
                        configPreviewAndRecognitionEngine();
                    }
                });
            }
        }

        @Override
        public void onSetEnable() {
        }

        @Override
        public void onSurfaceAvaliable() {
            // While paused (-1), a newly available surface is not forwarded to the camera handler.
            if (pauseOrResume == -1) {
                return;
            }
            if (bqcScanService != null) {
                cameraScanHandler.onSurfaceViewAvailable();
            }
        }

        @Override
        public void onSurfaceUpdated() {
        }

        @Override
        public void onPreOpenCamera() {
        }

        @Override
        public void onCameraOpened() {
            if (pauseOrResume == -1) {
                return;
            }
        }

        @Override
        public void onStartingPreview() {
        }

        @Override
        public void onCameraReady() {
        }

        @Override
        public void onCameraAutoFocus(boolean b) {
        }

        @Override
        public void onCameraClose() {
        }

        @Override
        public void onCameraManualFocusResult(boolean b) {
        }

        @Override
        public void onCameraFrameRecognized(boolean b, long l) {
        }

        // Each shown frame re-applies the scan and focus regions on the UI thread, while the scan
        // rect itself is computed only once.
        @Override
        public void onPreviewFrameShow() {
            if (pauseOrResume == -1) {
                return;
            }
            if (ScanActivity.this.isFinishing()) {
                return;
            }
            ScanActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initScanRect();
                }
            });
        }

        @Override
        public void onCameraParametersSetFailed() {
        }

        @Override
        public void onEngineLoadSuccess() {
        }

        @Override
        public void onOuterEnvDetected(boolean b) {
        }

        // Shows the camera error dialog unless the activity is paused or finishing.
        @Override
        public void onError(final BQCScanError bqcError) {
            Log.d(TAG, "onError()");

            if (pauseOrResume == -1) {
                return;
            }
            if (ScanActivity.this.isFinishing()) {
                return;
            }
            ScanActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(getString(R.string.camera_open_error));
                }
            });
        }

    };

    void showPermissionDenied() {
        if (!isFinishing()) {
            showAlertDialog(getString(R.string.camera_no_permission));
        }
    }

    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(ScanType type) {
        if (type == ScanType.SCAN_MA) {
            return new MaScanCallbackWithDecodeInfoSupport() {
                @Override
                public void onResultMa(MultiMaScanResult result) {
                    // Marks success first so setScanType and onResume will not re-enable scanning,
                    // then disables scanning and calls shootSound before the result is handled.
                    ScanActivity.this.scanSuccess = true;
                    if (scanHandler != null) {
                        scanHandler.disableScan();
                        scanHandler.shootSound();
                    }
                    ScanActivity.this.handleScanResult(result);
                }

                @Override
                public void onGetMaProportion(float proportion) {
                    // Proportion and average gray values are passed on to the top view; the other
                    // engine hints are ignored.
                    if (binding.topView != null) {
                        binding.topView.onGetMaProportion(proportion);
                    }
                }

                @Override
                public void onGetMaProportionAndSource(float proportion, int source) {

                }

                @Override
                public void onGetAvgGray(int gray) {
                    if (binding.topView != null) {
                        binding.topView.onGetAvgGray(gray);
                    }
                }

                @Override
                public void onGetWhetherFrameBlur(float globalResult, float locationResult, boolean whetherBlur) {

                }

                @Override
                public void onGetRecognizeStage(int value) {

                }
            };
        }

        return null;
    }

    /**
     * From a multi-code result only the first entry is used; for two codes in one frame,
     * maScanResults[0] wins. A null or empty array, or another result type, leaves realResult null
     * and shows the failure dialog instead.
     */
    private void handleScanResult(final BQCScanResult result) {
        MaScanResult realResult = null;
        if (result instanceof MultiMaScanResult) {
            MaScanResult[] resultArr = ((MultiMaScanResult)result).maScanResults;
            if (resultArr != null && resultArr.length > 0) {
                realResult = resultArr[0];
            }
        } else if (result instanceof MaScanResult) {
            realResult = (MaScanResult)result;
        }

        if (!isFinishing()) {
            if (realResult != null) {
                Intent intent = new Intent();
                intent.putExtra("type", realResult.type.toString());
                intent.putExtra("code", realResult.text);

                // setPackage limits delivery to receivers in this app, and only the code field of
                // AppScanCodeResult is filled.
                if (!TextUtils.isEmpty(callbackAction)) {
                    Intent callbackIntent = new Intent(callbackAction);
                    callbackIntent.setPackage(getPackageName());
                    AppScanCodeResult scanCodeResult = new AppScanCodeResult();
                    scanCodeResult.code = realResult.text;
                    callbackIntent.putExtra("callback_result", scanCodeResult);
                    sendBroadcast(callbackIntent);
                }

                // The caller gets the extras type and code, and finish follows at once, so one
                // accepted code ends the screen.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showScanFailed();
                    }
                });
            }
        }
    }

    /**
     * Confirming the dialog calls restartScan, which re-enables scanning and clears scanSuccess,
     * unless the activity is already finishing.
     */
    private void showScanFailed() {
        DialogBuilder.build(this)
                     .setMessage(getString(R.string.activity_scan_failed))
                     .setOnOkClick(new Runnable() {
                         @Override
                         public void run() {
                             if (!ScanActivity.this.isFinishing()) {
                                 ScanActivity.this.restartScan();
                             }
                         }
                     })
                     .alert();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 from onCreate is handled, and the loop stops at the shorter of the
        // two arrays. A denied CAMERA entry shows a dialog and ends the loop; a granted one starts
        // the camera as onCreate does.
        if (requestCode == 1 && permissions != null && grantResults != null) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (TextUtils.equals(permissions[i], Manifest.permission.CAMERA)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDenied();
                        break;
                    } else {
                        isPermissionGranted = true;
                        firstAutoStarted = true;
                        try {
                            autoStartScan();
                        } catch (Exception e) {
                            Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
                        }
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Frame callbacks are requested on every open, and scanning is switched on only when no album
     * decode is in progress.
     */
    public void startPreview() {
        Map<String, Object> cameraConfigMap = initCameraControlParams();
        cameraConfigMap.put("key_support_frame_callback", "yes");
        cameraScanHandler.configAndOpenCamera(cameraConfigMap);
        if (!albumRecognizing) {
            bqcScanService.setScanEnable(true);
        }
    }

    /**
     * Builds a new map on each call so startPreview can add its own key; the values are passed to
     * the service as given.
     */
    private Map<String, Object> initCameraControlParams() {
        Map<String, Object> cameraConfigParams = new HashMap<>();
        cameraConfigParams.put("support_picture_size", "no");
        cameraConfigParams.put("enable_compatible", "no");
        cameraConfigParams.put("merge_camera_param",
                               ",,,,yes,,yes,c_picture,,");
        return cameraConfigParams;
    }

    /**
     * Does nothing when scanHandler is null, and scanSuccess then stays set.
     */
    public void restartScan() {
        if (scanHandler != null) {
            scanHandler.enableScan();
            scanSuccess = false;
        }
    }

    /**
     * Uses the size of whichever preview view is visible, and the top view derives the recognition
     * rect from the camera and that size.
     */
    private void initScanRect() {
        int width = 0;
        int height = 0;
        if (!mUseNewSurface) {
            width = binding.textureView.getWidth();
            height = binding.textureView.getHeight();
        } else {
            width = binding.surfaceView.getWidth();
            height = binding.surfaceView.getHeight();
        }

        binding.topView.onStartScan();
        if (scanRect == null) {
            scanRect = binding.topView.getScanRect(bqcScanService.getCamera(), width, height);
            Log.d(TAG, "cropWidth: " + binding.topView.getCropWidth());
        }
        bqcScanService.setScanRegion(scanRect);  // 设置识别区域

        // The focus area comes from the top view's scan region, which is separate from the
        // recognition rect set above.
        Rect scanRegionRect = binding.topView.getScanRegion();
        bqcScanService.setFocusArea(scanRegionRect);  // 设置对焦区域
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseOrResume = 1;
        // Recreates the handler if it is missing, so the paths below can rely on it being
        // non-null.
        if (scanHandler == null) {
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
        }

        // Reopens the camera only when coming back from a pause with permission and no accepted
        // code. On the first resume after onCreate started the camera, firstAutoStarted is still
        // true, so this is skipped.
        if (!firstAutoStarted && !scanSuccess && binding.topView != null && isPermissionGranted) {
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marking the pause makes service callbacks return early, and clearing firstAutoStarted
        // lets the next onResume reopen the camera.
        pauseOrResume = -1;
        firstAutoStarted = false;
        // Stops the preview only with permission, since the camera is opened only once permission
        // is granted.
        if (isPermissionGranted) {
            realStopPreview();
        }
        //退出页面时，需释放BQC的资源。
        if (bqcScanService != null && cameraScanHandler != null) {
            // Releases the camera with the token from onParametersSetted, or -1 if it never
            // arrived.
            cameraScanHandler.release(postcode);
        }
        if (scanHandler != null) {
            scanHandler.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出页面时，需释放BQC的资源。
        if (bqcScanService != null) {
            // Undoes onCreate in turn: serviceOut pairs with serviceInit, the top view and auto
            // zoom drop their activity references, and the executor is closed.
            bqcScanService.serviceOut(null);
        }
        if (scanHandler != null) {
            scanHandler.removeContext();
            scanHandler.destroy();
        }
        if (binding.topView != null) {

            binding.topView.detachActivity();
        }
        if (autoZoomOperator != null) {
            autoZoomOperator.clearActivity();
        }
        ScanExecutor.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode; for LOCAL_PICS_REQUEST the picked
        // image URI is handed to the top view.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case LOCAL_PICS_REQUEST:
                Uri picUri = data.getData();
                if (binding.topView != null) {
                    binding.topView.onPictureSelected(picUri);
                }
                break;
            default:
                break;
        }
    }

    private void showAlertDialog(String msg) {
        DialogBuilder.build(this).setMessage(msg).alert();
    }

    public boolean isTorchOn() {
        if (bqcScanService != null) {
            return bqcScanService.isTorchOn();
        }
        return false;
    }

    public void startContinueZoom(int level) {
        if (autoZoomOperator != null) {
            autoZoomOperator.startAutoZoom(level, 0);
        }
    }

    public void setZoom(int koubeiVideoZoomReading) {
        if (bqcScanService != null) {
            bqcScanService.setZoom(koubeiVideoZoomReading);
        }
    }

    /**
     * Passes Integer.MIN_VALUE to the same setZoom call that setZoom uses.
     */
    public void revertZoom() {
        if (bqcScanService != null) {
            bqcScanService.setZoom(Integer.MIN_VALUE);
        }
    }

    /**
     * Hooks the top view uses to drive this activity: torch, image picker, album results, preview
     * control and back navigation.
     */
    private ToolScanTopView.TopViewCallback topViewCallback = new ToolScanTopView.TopViewCallback() {

        /**
         *
         * @return 返回打开后的闪光灯状态
         */
        @Override
        public boolean turnTorch() {
            // Returns the state read back after the toggle rather than the one requested, so it
            // reflects what the service reports; false when there is no service.
            if (bqcScanService != null) {
                boolean openTorch = !bqcScanService.isTorchOn();
                bqcScanService.setTorch(openTorch);  // 操作开闭
                return bqcScanService.isTorchOn();
            } else {
                return false;
            }
        }

        @Override
        public void selectPic() {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, LOCAL_PICS_REQUEST);
        }

        @Override
        public void onAlbumResult(MaScanResult maScanResult) {
            // Album results follow the camera path: the success flag is set, the busy flag is
            // cleared and scanning is disabled before the result is handled.
            scanSuccess = true;
            albumRecognizing = false;
            if (scanHandler != null) {
                scanHandler.disableScan();
            }
            ScanActivity.this.handleScanResult(maScanResult);
        }

        @Override
        public void setOnAlbumRecognized(boolean isRecognizing) {
            albumRecognizing = isRecognizing;
        }

        @Override
        public void clearSurface() {
        }

        @Override
        public void startPreview() {
            if (scanHandler == null) {
                scanHandler = new ScanHandler();
                scanHandler.setBqcScanService(bqcScanService);
            }
            // Reopens the camera only when the service reports none open, so repeated calls do not
            // start it twice.
            if (bqcScanService != null && bqcScanService.getCamera() == null) {
                ScanActivity.this.autoStartScan();
            }
        }

        @Override
        public void stopPreview(boolean scanSuccess) {
            // The scanSuccess argument is not used; the camera always closes.
            ScanActivity.this.realStopPreview();
        }

        @Override
        public void scanSuccess(JSONArray jsonArray) {
            // Only sets the flag, which blocks re-enabling scanning and restarting on resume.
            scanSuccess = true;
        }

        @Override
        public void onBackClicked() {
            finish();
        }

        @Override
        public void turnEnvDetection(boolean isOpen) {
        }
    };

    /**
     * Closes the camera before disabling scanning; it is called from onPause and from the top
     * view's stopPreview.
     */
    private void realStopPreview() {
        cameraScanHandler.closeCamera();
        scanHandler.disableScan();
    }

    /**
     * Lets one anonymous class in makeScanResultCallback implement both the scan result callback
     * and the decode info callback.
     */
    interface MaScanCallbackWithDecodeInfoSupport extends MaScanCallback, IOnMaSDKDecodeInfo {}

    /**
     * Routes the service's trace output to the app's Log at matching levels; isDebuggable always
     * reports false.
     */
    private void enableSdkLog() {
        if (bqcScanService != null) {
            bqcScanService.setTraceLogger(new MPaasLogger.BqcLogger() {
                @Override
                public boolean isDebuggable() {
                    return false;
                }

                @Override
                public void i(String tag, String content) {
                    Log.i(tag, content);
                }

                @Override
                public void d(String tag, String content) {
                    Log.d(tag, content);
                }

                @Override
                public void v(String tag, String content) {
                    Log.v(tag, content);
                }

                @Override
                public void w(String tag, String content) {
                    Log.w(tag, content);
                }

                @Override
                public void e(String tag, String content) {
                    Log.e(tag, content);
                }

                @Override
                public void e(String s, String s1, Throwable throwable) {
                    Log.e(s, s1, throwable);
                }
            });
        }
    }

    /**
     * Always false before Android O. Any reflection failure is logged and leaves the value null,
     * which yields false, and only the exact value skiagl yields true.
     */
    private static boolean isSkiaGlOpen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        // Reads the hwui renderer system property via reflection
        String skiaGlEnable = null;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClass.getMethod("get", String.class);
            skiaGlEnable = (String)get.invoke(null, "debug.hwui.renderer");
        } catch (IllegalAccessException e) {
            Log.e("skiaGlUsedDetect", "IllegalAccessException error");
        } catch (InvocationTargetException e) {
            Log.e("skiaGlUsedDetect", "InvocationTargetException error");
        } catch (ClassNotFoundException e) {
            Log.e("skiaGlUsedDetect", "ClassNotFoundException error");
        } catch (NoSuchMethodException e) {
            Log.e("skiaGlUsedDetect", "NoSuchMethodException error");
        }
        return !TextUtils.isEmpty(skiaGlEnable) && TextUtils.equals(skiaGlEnable, "skiagl");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the event without setting a result, so the
        // caller receives the default canceled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
