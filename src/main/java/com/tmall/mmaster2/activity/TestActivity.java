/*
 * A test screen that opens a mini program from an address the user types or scans. Both the edit
 * field's text and the "code" extra returned by ScanActivity under REQUEST_SCAN go to openMini.
 * openMini first tries MTriver.openApp and falls back to Nav routing when that returns false.
 * Scanning needs the camera permission. A denial recorded earlier stops with a toast. Otherwise a
 * permission task runs, and its granted or denied outcome is recorded through MsfPermissionUtil
 * before the scanner is launched.
 */
package com.tmall.mmaster2.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.nav.Nav;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.ariver.MTriver;
import com.tmall.mmaster2.scan.ScanActivity;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.utils.Utils;

/**
 * 小程序测试使用
 */

public class TestActivity extends BaseActivity{
    private static final String TAG = "TestActivity";

    /**
     * onActivityResult uses this request code to recognise the scanner's result; any other code is
     * passed to the superclass.
     */
    private static final int REQUEST_SCAN = 9999;

    private ImageView mIvBack;
    private EditText mEtContent;
    Button mBtnOpenMini;
    TextView mTvOpenMini;

    private SystemBarDecorator mSystemBarDecorator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_test);

        initView();
    }

    private void setStatusBar() {
        // The decorator is created once, lazily, and reused if setStatusBar runs again.
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvOpenMini = findViewById(R.id.open_mini);
        mEtContent = findViewById(R.id.et_content);
        mBtnOpenMini = findViewById(R.id.btn_open_mini);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the tracking call after it still runs.
                finish();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        mTvOpenMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanToOpenMini();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        mBtnOpenMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so whitespace-only text counts as empty and opens nothing;
                // the click is tracked either way.
                String content = mEtContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    openMini(TestActivity.this, content);
                }
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

    }


    private void scanToOpenMini(){
        try {
            // A denial recorded earlier under the permission_camera key stops here with a toast,
            // before any permission request is built.
            if(MsfPermissionUtil.isPermissionDeniedInner("permission_camera")) {
                ToastUtil.showToast(R.string.camera_no_permission);
                return;
            }
            // The task shows the rationale string before asking. The granted branch records true
            // under permission_camera and starts ScanActivity for a result. The denied branch
            // records false under the same key.
            PermissionUtil.buildPermissionTask(TestActivity.this, new String[]{Manifest.permission.CAMERA})
                    .setRationalStr(getString(R.string.scene_camera_explain)).setShowRational(true).setBizName("message")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue("permission_camera", String.valueOf(true));
                            Intent intent = new Intent(TestActivity.this, ScanActivity.class);
                            startActivityForResult(intent, REQUEST_SCAN);

                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    MsfPermissionUtil.updatePermissionIssue("permission_camera", String.valueOf(false));
                }
            }).execute();
        } catch (Exception e) {
        }

    }

    private void openMini(Context mContext, String url) {
        try {
            Bundle bundle = new Bundle();
            if (!MTriver.openApp(mContext, Uri.parse(url), bundle)) {
                if (url.contains("alipays://")) {
                    Nav.from(mContext).allowEscape().toUri(Uri.parse(url));
                } else {
                    Bundle tagsBundle = Utils.getBundle(url);
                    Nav.from(mContext).withExtras(tagsBundle).toUri("alimsf://webview");
                }

            }
        } catch (Exception e) {
            // Any exception from parsing or routing is only logged, so the user stays on this
            // screen.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and returns true, so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN) {
            // Only a non-null Intent is acted on, and its "code" extra is handed to openMini
            // whatever resultCode is.
            if (data != null) {
                String code = data.getStringExtra("code");
                openMini(this, code);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
