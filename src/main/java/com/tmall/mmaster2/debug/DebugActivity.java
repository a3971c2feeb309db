/*
 * A debug screen that routes taps on a fixed set of views to test actions. These actions include
 * switching the network environment, toggling offline packages and the mock layer, saving debug
 * host and port values, opening URIs, scanning, hand signing, map queries, certification and
 * cookie clearing. All clicks go through one listener that branches on the view id. Settings are
 * persisted through MShareHelper, MConfig or DebugConfig and read back into the views by initEnv
 * and updateButtonStatus. Scan and sign results come back through ActivityResult launchers
 * registered in onCreate and are shown in text views; tapping those views opens the shown value.
 * The certification flow shares alipayUserCertifyMonitor and alipayUserCertifyWaitForResult
 * between its status listener and onResume.
 */
package com.tmall.mmaster2.debug;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.aes.autolog.util.AESHttp;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.Triver;
import com.alibaba.wireless.aliprivacy.router.SettingPageEngine;
import com.taobao.android.nav.Nav;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.login4android.Login;
import com.taobao.runtimepermission.PermissionUtil;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.SplashActivity;
import com.tmall.mmaster2.activity.TestActivity;
import com.tmall.mmaster2.application.init.MtopInitJob;
import com.tmall.mmaster2.ariver.MTriver;
import com.tmall.mmaster2.mbase.app.DebugConfig;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.MShareHelper;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.mmodule.alipay.AlipayUserCertify;
import com.tmall.mmaster2.mmodule.alipay.CertifyMonitor;
import com.tmall.mmaster2.mmodule.alipay.CertifyStatus;
import com.tmall.mmaster2.mmodule.amap.MAMap;
import com.tmall.mmaster2.mmodule.amap.MAMapCallback;
import com.tmall.mmaster2.mmodule.amap.MAMapResult;
import com.tmall.mmaster2.mmodule.webview.cache.MCacheManager;
import com.tmall.mmaster2.scan.ScanActivity;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.widget.photo.PhotoPreviewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mtopsdk.mtop.domain.EnvModeEnum;

public class DebugActivity extends FragmentActivity {

    private static final String MMASTER_HYBIRD_API_DEBUG_URL = "https://hybrid-debug.example/app/aser/hybridapi/index.html";
    private final static String TAG = "DebugActivity";

    /**
     * Replaced each time the certify button is tapped; onResume uses the latest monitor to ask the
     * server for the outcome.
     */
    private CertifyMonitor alipayUserCertifyMonitor;
    /**
     * Set by the certify status listener when the status becomes WAITING, and cleared in onResume
     * so that the server check runs once per wait.
     */
    private boolean alipayUserCertifyWaitForResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_act);

        // Every id in DEBUG_BUTTONS gets the same listener; a view in the layout whose id is
        // missing from the array gets no click handling.
        final int[] buttons = DEBUG_BUTTONS;
        for (int button: buttons) {
            findViewById(button).setOnClickListener(onClickListener);
        }

        // The launchers must be registered here in onCreate, before the activity is started, or
        // registerForActivityResult throws. The callback fields they use are already set by their
        // field initializers.
        initEnv();
        updateButtonStatus();
        initScan();
        initHandSign();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Returning from the external certification screen resumes this activity; the flag makes
        // sure only a resume that follows a WAITING status triggers checkServerResult.
        if (alipayUserCertifyWaitForResult) {
            alipayUserCertifyWaitForResult = false;
            if (alipayUserCertifyMonitor != null) {
                alipayUserCertifyMonitor.checkServerResult();
            }
        }
    }

    /**
     * The list includes the two result text views, so tapping a shown scan code or sign URL opens
     * it again.
     */
    private static final int[] DEBUG_BUTTONS = {
            R.id.debug_msf_web,
            R.id.debug_stop_process,
            R.id.debug_test_jsapi,
            R.id.debug_test_permission,
            R.id.debug_scan,
            R.id.debug_scan_result,
            R.id.debug_env_debug,
            R.id.debug_env_pre,
            R.id.debug_env_online,
            R.id.debug_hybird_cache_enable,     //开启关闭离线包
            R.id.debug_hybird_cache_config_clear, //清理离线包配置
            R.id.debug_hybird_jsbridge_test,
            R.id.debug_account_register,
            R.id.debug_account_logout,
            R.id.debug_mock,
            R.id.debug_location,    //获取当前位置
            R.id.debug_geo,       //查询地址
            R.id.debug_distance,   //距离测量
            R.id.debug_sign,    //电子签名
            R.id.debug_sign_result,
            R.id.debug_ip_save,
            R.id.debug_ip_clear,
            R.id.debug_certify, //支付宝认证
            R.id.debug_enable_auto_log,     //开启自动埋点测试框、埋点数据展示
            R.id.debug_clear_cookie,    //清理cookie
            R.id.debug_xpath   //轮询xpath，延迟30s
    };

    /**
     * The branches are exclusive and all fall through to trackViewOnClick at the end. The mock
     * branch, which returns early, calls it itself, so each click is tracked once.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.debug_scan) {
                startScan();
            } else if (v.getId() == R.id.debug_scan_result) {
                // Reads back the code that scanResultCallback wrote into this same view.
                final TextView textView = findViewById(R.id.debug_scan_result);
                openUri(textView.getText());
            } else if (v.getId() == R.id.debug_env_debug
                    || v.getId() == R.id.debug_env_pre
                    || v.getId() == R.id.debug_env_online) {
                // The three ids map to TEST, PREPARE and ONLINE; the new mode takes effect only
                // after the process restart below.
                final EnvModeEnum mode;
                if (v.getId() == R.id.debug_env_debug) {
                    mode = EnvModeEnum.TEST;
                } else if (v.getId() == R.id.debug_env_pre) {
                    mode = EnvModeEnum.PREPARE;
                } else {
                    mode = EnvModeEnum.ONLINE;
                }
                MConfig.setMtopEnv(mode);
                restartApp();
            } else if (v.getId() == R.id.debug_hybird_cache_enable) {
                // An unset or "0" local mode becomes "1", and "1" becomes "0". Any other stored
                // value is left as it is, though the label is still refreshed.
                if (TextUtils.isEmpty(MBusinessConfig.getLocalCacheMode())
                        || TextUtils.equals(MBusinessConfig.getLocalCacheMode(), "0")) {
                    MBusinessConfig.setLocalCacheMode("1");
                    Toast.makeText(DebugActivity.this, "离线包已打开", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(MBusinessConfig.getLocalCacheMode(), "1")) {
                    MBusinessConfig.setLocalCacheMode("0");
                    Toast.makeText(DebugActivity.this, "离线包已关闭", Toast.LENGTH_SHORT).show();
                }

                updateButtonStatus();
            } else if (v.getId() == R.id.debug_hybird_cache_config_clear) {
                // Removing the key makes getLocalCacheMode empty again, so updateButtonStatus
                // falls back to getCacheMode.
                MShareHelper.remove("LOCAL_CACHE_MODE");
                //提前清理掉所有的zip
                MCacheManager.instance().clearAllZip();
            } else if (v.getId() == R.id.debug_hybird_jsbridge_test) {
                openUri(MMASTER_HYBIRD_API_DEBUG_URL);
            } else if (v.getId() == R.id.debug_account_register) {
                openUri(MBusinessConfig.getSignInUrl());
            } else if (v.getId() == R.id.debug_account_logout) {
                Login.logout(DebugActivity.this);
                // The screen is closed after logout so it is not left showing over a logged-out
                // session.
                finish();
            } else if (v.getId() == R.id.debug_msf_web) {
                openUri(MBusinessConfig.getMainUrl());
            } else if (v.getId() == R.id.debug_stop_process) {
                EditText et = (EditText) DebugActivity.this.findViewById(R.id.et_process);
                String pid = et.getText().toString();
                if (!TextUtils.isEmpty(pid)) {
                    // The field text is parsed as a process id; for example "12345" kills process
                    // 12345. An empty field does nothing.
                    android.os.Process.killProcess(Integer.valueOf(pid));
                }

            } else if (v.getId() == R.id.debug_test_jsapi) {
                Intent intent = new Intent(DebugActivity.this, TestActivity.class);
                DebugActivity.this.startActivity(intent);
            } else if (v.getId() == R.id.debug_test_permission) {
                SettingPageEngine.start(DebugActivity.this, 4800);
            } else if (v.getId() == R.id.debug_mock) {
                // The flag is toggled first; the class lookup then decides whether the mock layer
                // can be set up at all.
                DebugConfig.setEasyMock(!DebugConfig.isEasyMock());
                boolean hasMock = false;
                try {
                    Class.forName("com.tmall.wireless.disguiser.TMDisguiser");
                    hasMock = true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (!hasMock) {
                    Toast.makeText(DebugActivity.this, "EasyMock初始化失败", Toast.LENGTH_SHORT).show();
                    AESAutoLogHelper.trackViewOnClick(v);
                    return;
                }
                // The sIsEasyMockInited guard keeps initTMDisguiser to one call per process and
                // only when enabling; turning the mock off is reported as taking effect after a
                // restart.
                if (!MtopInitJob.sIsEasyMockInited && DebugConfig.isEasyMock()) {
                    MtopInitJob.initTMDisguiser();
                    MtopInitJob.sIsEasyMockInited = true;
                }

                Toast.makeText(DebugActivity.this, "EasyMock" + (DebugConfig.isEasyMock() ? "已打开" : "已关闭,重启后生效"), Toast.LENGTH_SHORT).show();
                updateButtonStatus();
            } else if (v.getId() == R.id.debug_location) {
                // The callback reports both the outer success flag and result.isSuccess; the log
                // line prints both so any mismatch shows up.
                MAMap.instance()
                        .getLocation(new MAMapCallback<MAMapResult.LocationResult>() {
                            @Override
                            public void onResult(boolean success, MAMapResult.LocationResult result) {
                                Toast.makeText(DebugActivity.this, success ? "成功" : "失败", Toast.LENGTH_SHORT).show();
                                Log.d(TAG,
                                        String.format(Locale.getDefault(),
                                                "getLocation success:%b, %b, code:%d,latitude:%f,longitude:%f",
                                                success, result.isSuccess, result.code, result.latitude, result.longitude));
                            }
                        });
            } else if (v.getId() == R.id.debug_geo) {
                // The geocoding query uses a fixed sample address, so this only checks that the
                // map module answers.
                MAMap.instance()
                        .geoSearch(
                                "示例省 示例市 示例区 示例街道 示例小区",
                                new MAMapCallback<MAMapResult.GeoSearchResult>() {
                                    @Override
                                    public void onResult(boolean success, MAMapResult.GeoSearchResult result) {
                                        Toast.makeText(DebugActivity.this, success ? "成功" : "失败", Toast.LENGTH_SHORT).show();
                                        Log.d(TAG,
                                                String.format(Locale.getDefault(),
                                                        "geoSearch success:%b, %b, name:%s, code:%d, latitude:%f,longitude:%f",
                                                        success,
                                                        result.isSuccess,
                                                        result.name,
                                                        result.code,
                                                        result.latitude,
                                                        result.longitude));
                                    }
                                });
            } else if (v.getId() == R.id.debug_distance) {
                // Measures from the current location to the same sample address; the log prints
                // both coordinate pairs and the distance.
                MAMap.instance()
                        .getDistance("示例省 示例市 示例区 示例街道 示例小区",
                                new MAMapCallback<MAMapResult.DistanceResult>() {
                                    @Override
                                    public void onResult(boolean success, MAMapResult.DistanceResult result) {
                                        Toast.makeText(DebugActivity.this, success ? "成功" : "失败", Toast.LENGTH_SHORT).show();
                                        Log.d(TAG,
                                                String.format(Locale.getDefault(),
                                                        "getDistance success:%b, %b, code:%d, latitude:%f,longitude:%f, destlatitude:%f, destlongitude:%f, distance:%f",
                                                        success,
                                                        result.isSuccess,
                                                        result.code,
                                                        result.latitude,
                                                        result.longitude,
                                                        result.destLatitude,
                                                        result.destLongitude,
                                                        result.distance));
                                    }
                                });
            } else if (v.getId() == R.id.debug_sign) {
                startHandSign();
            } else if (v.getId() == R.id.debug_sign_result) {
                final TextView textView = findViewById(R.id.debug_sign_result);
                // Opens the URL that signResultCallback wrote into this view, as a one-image
                // preview.
                openPhoto(textView.getText().toString());
            } else if (v.getId() == R.id.debug_ip_save || v.getId() == R.id.debug_ip_clear) {
                // Save and clear share one branch because both need the same five fields.
                EditText editText = (EditText) findViewById(R.id.debug_ip);
                EditText detailEditText = (EditText) findViewById(R.id.debug_port_detail);
                EditText schoolEditText = (EditText) findViewById(R.id.debug_port_school);
                EditText signinEditText = (EditText) findViewById(R.id.debug_port_signin);
                EditText myEditText = (EditText) findViewById(R.id.debug_port_my);

                String ip = editText.getText().toString();
                String port = detailEditText.getText().toString();
                String portSchool = schoolEditText.getText().toString();
                String portSignin = signinEditText.getText().toString();
                String portMy = myEditText.getText().toString();
                // The field values are stored under the same five keys that initEnv reads back
                // when the screen opens.
                if (v.getId() == R.id.debug_ip_save) {
                    MShareHelper.write("mmaster_debug_ip", ip);
                    MShareHelper.write("mmaster_debug_port_detail", port);
                    MShareHelper.write("mmaster_debug_port_school", portSchool);
                    MShareHelper.write("mmaster_debug_port_signin", portSignin);
                    MShareHelper.write("mmaster_debug_port_my", portMy);
                    Toast.makeText(DebugActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    // Both the stored keys and the visible fields are cleared, so the screen
                    // matches storage without reopening it.
                    MShareHelper.remove("mmaster_debug_ip");
                    MShareHelper.remove("mmaster_debug_port_detail");
                    MShareHelper.remove("mmaster_debug_port_school");
                    MShareHelper.remove("mmaster_debug_port_signin");
                    MShareHelper.remove("mmaster_debug_port_my");
                    editText.setText("");
                    detailEditText.setText("");
                    schoolEditText.setText("");
                    signinEditText.setText("");
                    myEditText.setText("");
                    Toast.makeText(DebugActivity.this, "清空成功", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.debug_certify) {
                final TextView tv = findViewById(R.id.debug_certify_status);
                // The old status is hidden until the new flow reports its first status change.
                tv.setVisibility(View.GONE);

                alipayUserCertifyMonitor = AlipayUserCertify.instance().start(DebugActivity.this);
                alipayUserCertifyMonitor.setStatusChangeListener(
                        new CertifyMonitor.IStatusChange() {
                            @Override
                            public void onChanged(final CertifyStatus status) {
                                // WAITING marks that the user has left for the external
                                // certification step; onResume then checks the result on return.
                                if (status == CertifyStatus.WAITING) {
                                    alipayUserCertifyWaitForResult = true;
                                }
                                // The view update is posted to the UI thread so the listener can
                                // be invoked from any thread.
                                Async.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                tv.setVisibility(View.VISIBLE);
                                                tv.setText("认证状态:" + status.name());
                                            }
                                        });
                                Log.d(TAG, "certify status:" +  status.name());
                            }
                        });
            } else if (v.getId() == R.id.debug_enable_auto_log) {
                AES.startAutoLogView(DebugActivity.this);
            } else if (v.getId() == R.id.debug_xpath) {
                loopXPath();
            } else if (v.getId() == R.id.debug_clear_cookie) {
                // Passing null removes every WebView cookie without waiting for a completion
                // callback.
                CookieManager.getInstance().removeAllCookies(null);
            }
            AESAutoLogHelper.trackViewOnClick(v);
        }
    };

    /**
     * Besides the environment buttons, also fills the debug host and port fields from storage,
     * defaulting each to an empty string.
     */
    private void initEnv() {
        final int[] envButtons = {R.id.debug_env_debug, R.id.debug_env_pre, R.id.debug_env_online};
        // Any mode other than PREPARE or TEST, including null, counts as online, so the online
        // button is highlighted by default.
        final int selectedButtonId = MConfig.getMtopEnv() == EnvModeEnum.PREPARE ? R.id.debug_env_pre
                : (MConfig.getMtopEnv() == EnvModeEnum.TEST ? R.id.debug_env_debug : R.id.debug_env_online);
        for (int button: envButtons) {
            Button buttonView = (Button) findViewById(button);
            // The current environment is shown in light blue and the other two in black.
            buttonView.setTextColor(ResUtils.getColor(button == selectedButtonId ? R.color.light_blue : R.color.black));
        }


        EditText editText = (EditText) findViewById(R.id.debug_ip);
        EditText detailEditText = (EditText) findViewById(R.id.debug_port_detail);
        EditText schoolEditText = (EditText) findViewById(R.id.debug_port_school);
        EditText signinEditText = (EditText) findViewById(R.id.debug_port_signin);
        EditText myEditText = (EditText) findViewById(R.id.debug_port_my);

        final String ip = MShareHelper.readString("mmaster_debug_ip", "");
        final String port = MShareHelper.readString("mmaster_debug_port_detail", "");
        final String portSchool = MShareHelper.readString("mmaster_debug_port_school", "");
        final String portSignin = MShareHelper.readString("mmaster_debug_port_signin", "");
        final String portMy = MShareHelper.readString("mmaster_debug_port_my", "");

        editText.setText(ip);
        detailEditText.setText(port);
        schoolEditText.setText(portSchool);
        signinEditText.setText(portSignin);
        myEditText.setText(portMy);
    }

    /**
     * Rebuilds both toggle labels from stored state; it is called after each toggle and once at
     * startup.
     */
    private void updateButtonStatus() {
        TextView textView = (TextView) findViewById(R.id.debug_hybird_cache_enable);
        // A non-empty local mode wins, and the offline package counts as enabled unless it is "0".
        // When the local mode is empty the global cache mode decides in the same way. For example,
        // local "" and global "1" give enabled, so the button offers to turn it off.
        boolean _enable = TextUtils.isEmpty(MBusinessConfig.getLocalCacheMode())
                ? !TextUtils.equals("0", MBusinessConfig.getCacheMode())
                : !TextUtils.equals(MBusinessConfig.getLocalCacheMode(), "0");
        textView.setText(_enable ? "关闭离线包" : "使用离线包");

        final TextView mockView = (TextView) findViewById(R.id.debug_mock);
        mockView.setText(DebugConfig.isEasyMock() ? "关闭EasyMock" : "打开EasyMock");
    }

    /**
     * Runs the query on a background thread, then schedules itself again on the UI thread after 30
     * seconds. One tap therefore starts a repeating chain, and each further tap starts another.
     */
    private void loopXPath() {
        Async.runOnBgThread(new Runnable() {
            @Override
            public void run() {
                String[] xpaths = {"20220226", "20220327"};
                // Takes the two xpath keys together with the app and page names that the query is
                // made for.
                String xpathResult = AESHttp.instance().queryXPath(xpaths, "tes_tmall_mmaster", "TabHome");
                // null when the query failed; a shorter answer is printed whole.
                System.out.println("aabbcc xpath result:"
                        + (xpathResult == null ? null : xpathResult.substring(0, Math.min(50, xpathResult.length()))));
            }
        });
        Async.runDelayedOnUiThread(new Runnable() {
            @Override
            public void run() {
                loopXPath();
            }
        }, 30 * 1000L);
    }

    private void initScan() {
        scanLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(), scanResultCallback);
    }

    /**
     * Failure, cancel and missing data all give the same toast. On success the "code" extra must
     * be non-empty before it is shown in the result view, which becomes visible.
     */
    private ActivityResultCallback<ActivityResult> scanResultCallback = result -> {
        if (result == null || Activity.RESULT_OK != result.getResultCode() || result.getData() == null) {
            Toast.makeText(DebugActivity.this, "扫码失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = result.getData().getStringExtra("code");
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(DebugActivity.this, "扫码成功,但是结果为空", Toast.LENGTH_SHORT).show();
            return;
        }
        TextView resultTextView = findViewById(R.id.debug_scan_result);
        resultTextView.setVisibility(View.VISIBLE);
        resultTextView.setText(code);
    };

    /**
     * Assigned in initScan during onCreate; startScan relies on that having happened before any
     * tap.
     */
    private ActivityResultLauncher<Intent> scanLauncher;

    private void startScan() {
        try {
            // A denial recorded earlier under "permission_camera" stops the scan with a toast
            // before the system permission request is made.
            if (MsfPermissionUtil.isPermissionDeniedInner("permission_camera")) {
                ToastUtil.showToast(R.string.camera_no_permission);
                return;
            }
            // The granted and denied callbacks both record the outcome under "permission_camera";
            // that record is what the check above reads on the next tap.
            PermissionUtil.buildPermissionTask(
                            this, new String[] {"android.permission.CAMERA"})
                    .setRationalStr(this.getString(R.string.scene_camera_explain))
                    .setShowRational(true)
                    .setBizName("message")
                    .setTaskOnPermissionGranted(
                            new Runnable() {
                                @Override
                                public void run() {
                                    MsfPermissionUtil.updatePermissionIssue(
                                            "permission_camera", Boolean.toString(true));
                                    Intent intent = new Intent(DebugActivity.this, ScanActivity.class);
                                    scanLauncher.launch(intent);
                                }
                            })
                    .setTaskOnPermissionDenied(
                            new Runnable() {
                                @Override
                                public void run() {
                                    MsfPermissionUtil.updatePermissionIssue(
                                            "permission_camera", Boolean.toString(false));
                                }
                            })
                    .execute();
        } catch (Exception e) {
        }
    }

    /**
     * Tries in order a Triver mini-app, then an APK download, then in-app navigation by scheme. A
     * failed mini-app open or APK intent falls through to the scheme handling.
     */
    private void openUri(CharSequence url) {
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "open fail:" + url);
            return;
        }
        // The CharSequence is turned into a String because the result view passes its text
        // directly.
        final String uriString = String.valueOf(url);
        Uri uri = Uri.parse(uriString);
        if (Triver.isTriverUrl(uri)) {
            boolean open = MTriver.openApp(this, uri, new Bundle());
            if (open) {
                return;
            }
            Toast.makeText(this, "小程序打开失败", Toast.LENGTH_SHORT).show();
        } else if (isApk(uri)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty scheme ends the method silently; a bare path such as "foo/bar" is not opened.
        final String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        //应用内跳转
        if (scheme.startsWith("http")) {
            try {
                Nav.from(this).toUri("alimsf://webview?url=" + URLEncoder.encode(uriString, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return;
        }

        // Other schemes go to Nav directly; allowEscape lets Nav hand the URI to another app when
        // nothing in-app matches.
        Nav.from(this).allowEscape().toUri(uri);
    }

    private boolean isApk(Uri uri) {
        // The check is case-sensitive and uses only the path, so "/x.apk?v=1" matches but "/x.APK"
        // does not.
        return uri.getPath() != null && uri.getPath().endsWith(".apk");
    }

    private ActivityResultLauncher<Intent> signLauncher;

    private void initHandSign() {
        signLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(), signResultCallback);
    }

    /**
     * Mirrors scanResultCallback but reads the "url" extra that the hand-write screen returns.
     */
    private ActivityResultCallback<ActivityResult> signResultCallback = result -> {
        if (result == null || Activity.RESULT_OK != result.getResultCode() || result.getData() == null) {
            Toast.makeText(DebugActivity.this, "签名失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = result.getData().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(DebugActivity.this, "签名成功,但是结果为空", Toast.LENGTH_SHORT).show();
            return;
        }
        TextView resultTextView = findViewById(R.id.debug_sign_result);
        resultTextView.setVisibility(View.VISIBLE);
        resultTextView.setText(url);
    };

    private void startHandSign() {
        Intent intent = new Intent(this, HandWriteDemoActivity.class);
        signLauncher.launch(intent);
    }

    /**
     * Builds a one-item list with the given path, sends it as JSON under PREVIEW_ALL, and starts
     * the preview at index 0 with a fade transition.
     */
    private void openPhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.w(TAG, "open fail:" + path);
            return;
        }

        List<MediaImage> photos = new ArrayList<>();
        MediaImage photo = new MediaImage();
        photo.setPath(path);
        photos.add(photo);
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(photos));
        intent.putExtra("PREVIEW_POSITION", 0);
        startActivity(intent);
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Schedules SplashActivity for 100 ms later and then ends the process. The alarm must be set
     * before System.exit, or nothing would relaunch the app.
     */
    private void restartApp() {
        final Intent intent = new Intent(this, SplashActivity.class);
        // The isRestartApp extra lets the splash screen tell a restart from a normal launch.
        intent.putExtra("isRestartApp", true);
        final PendingIntent restartIntent =
                PendingIntent.getActivity(this, 100001, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        final AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm fires at wall-clock time without waking the device, so the relaunch
        // happens 100 ms after the process exits.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100L, restartIntent);
        System.exit(0);
    }
}
