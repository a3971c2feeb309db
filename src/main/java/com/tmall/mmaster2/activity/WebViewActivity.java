package com.tmall.mmaster2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.nav.Nav;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.ActivityCommonWebviewBinding;
import com.tmall.mmaster2.mbase.utils.MShareHelper;
import com.tmall.mmaster2.utils.WebUrlUtils;
import com.tmall.mmaster2.webview.MWebChromeClient;
import com.tmall.mmaster2.webview.MWebViewClient;
import com.tmall.mmaster2.webview.MWebViewFragment;
import com.uc.webview.export.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;

/**
 * 普通webview容器
 */

public class WebViewActivity extends BaseActivity implements MWebChromeClient.IReceivedTitle, MWebChromeClient.IProgressChanged, MWebViewClient.IReceivedStateChanged, IAESPageTrack {
    private static final String TAG = "CommonWebViewActivity";

    private ActivityCommonWebviewBinding binding;

    private TBInsetLinearLayout llWebRoot;

    private MWebViewFragment webViewFragment;

    private String mUrl;
    /**
     * Kept as a string; initViews hides the top bar when it is "1" or "true", in any letter case.
     */
    private String hideNavbar;

    private SystemBarDecorator mSystemBarDecorator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        binding = ActivityCommonWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initBundleData();
        initViews();
    }

    private void setStatusBar() {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
    }

    private void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // getQueryParameter has already decoded the value once, as it was sent.
                mUrl = uri.getQueryParameter("url");

                if (!TextUtils.isEmpty(mUrl)) {
                    if (!TextUtils.isEmpty(mUrl)) {
                        Uri pageUri = Uri.parse(mUrl);
                        Uri.Builder builder = pageUri.buildUpon();
                        Set<String> otherKeys = uri.getQueryParameterNames();
                        for (String key : otherKeys
                        ) {
                            if ("url".equals(key)) {
                                continue;
                            }
                            if (pageUri.getQueryParameter(key) == null) {
                                builder.appendQueryParameter(key, uri.getQueryParameter(key));
                            }

                        }

                        Uri resultUri = builder.build();

                        mUrl = resultUri.toString();

                        //是否隐藏导航栏,1或true隐藏,其它不隐藏
                        if (resultUri.getQueryParameter("hideNavbar") != null) {
                            hideNavbar = resultUri.getQueryParameter("hideNavbar");
                        } else {
                            //是否隐藏导航栏
                            String fragmentQuery = resultUri.getFragment();
                            // When there is no hideNavbar query parameter, the fragment is
                            // searched as plain text, so #/page?hideNavbar=true sets "1"; any
                            // other fragment leaves hideNavbar unchanged.
                            if (!TextUtils.isEmpty(fragmentQuery)) {
                                if (fragmentQuery.contains("hideNavbar=1") || fragmentQuery.contains("hideNavbar=true")) {
                                    hideNavbar = "1";
                                }
                            }
                        }

                    }
                }
            }

            // Extras are read after the data Uri. A url extra replaces the URL built above, and a
            // hideNavbar extra overrides whatever was found in either URL.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("url")) {
                    mUrl = bundle.getString("url");
                    if (!TextUtils.isEmpty(mUrl)) {
                        try {
                            mUrl = URLDecoder.decode(mUrl, "utf-8");
                            Uri pageUri = Uri.parse(mUrl);

                            if (pageUri.getQueryParameter("hideNavbar") != null) {
                                hideNavbar = pageUri.getQueryParameter("hideNavbar");
                            } else {
                                //是否隐藏导航栏
                                String fragmentQuery = pageUri.getFragment();
                                if (!TextUtils.isEmpty(fragmentQuery)) {
                                    if (fragmentQuery.contains("hideNavbar=1") || fragmentQuery.contains("hideNavbar=true")) {
                                        hideNavbar = "1";
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }

                if (bundle.containsKey("hideNavbar")) {
                    hideNavbar = bundle.getString("hideNavbar");
                }

            }

        }

    }

    private void initViews() {
        llWebRoot = binding.llWebRoot;

        // The bar is also hidden for any URL containing msf-detail-webapp, whatever hideNavbar
        // says.
        if ("1".equalsIgnoreCase(hideNavbar) || "true".equalsIgnoreCase(hideNavbar) || (!TextUtils.isEmpty(mUrl) && mUrl.contains("msf-detail-webapp"))) {
            binding.rlTop.setVisibility(View.GONE);
        } else {
            binding.rlTop.setVisibility(View.VISIBLE);
        }
        binding.ivBack.setOnClickListener(view -> {
            back();
            AESAutoLogHelper.trackViewOnClick(view);
        });
        if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("alimsf://")) {
            try {
                Nav.from(WebViewActivity.this).allowEscape().toUri(mUrl);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
        //协议相对地址补全为https
        if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("//")) {
            mUrl = "https:" + mUrl;
        }

        webViewFragment = new MWebViewFragment();
        webViewFragment.setReceivedTitleCallback(this);
        webViewFragment.setProgressChangedCallback(this);
        webViewFragment.setReceivedError(this);
        webViewFragment.setUrl(mUrl);
        getSupportFragmentManager().beginTransaction().replace(binding.flContent.getId(), webViewFragment).commit();
    }

    public SystemBarDecorator getSystemBarDecorator() {
        return this.mSystemBarDecorator;
    }

    public void setSystemBarDecorator(SystemBarDecorator mSystemBarDecorator) {
        this.mSystemBarDecorator = mSystemBarDecorator;
    }

    /**
     * Does nothing until initViews has assigned llWebRoot.
     */
    public void setRequirePaddingTop(boolean paddingTop) {
        if (llWebRoot != null) {
            llWebRoot.setRequirePaddingTop(paddingTop);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceivedTitle(String title) {
        binding.tvTitle.setText(title);
    }

    /**
     * 判断是否有上一个历史记录，有则返回上一页，否则关闭
     */
    private void back() {
        if (webViewFragment == null || !webViewFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // The maximum is reset on every call. At 100 the bar is hidden; any other value shows it
        // again if needed and sets the progress, so a later load brings it back.
        binding.pbLoading.setMax(100);
        if (newProgress == 100) {
            binding.pbLoading.setVisibility(View.GONE);
        } else {
            if (!binding.pbLoading.isShown()) {
                binding.pbLoading.setVisibility(View.VISIBLE);
            }
            binding.pbLoading.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        showError();
    }

    /**
     * 显示error信息
     */
    private void showError() {
        binding.pbLoading.setVisibility(View.GONE);
        binding.emptyView.setBackShow(true);
        binding.emptyView.setErrorType(1);
        // Tapping tv_back closes the screen. A tap anywhere else in the error layout sets error
        // type 4, the same value hideError uses, and reloads mUrl through the fragment.
        binding.emptyView.setOnLayoutClickListener(view -> {
            if (view.getId() == R.id.tv_back) {
                finish();
            } else {
                binding.emptyView.setErrorType(4);
                webViewFragment.setUrl(mUrl);
            }
            AESAutoLogHelper.trackViewOnClick(view);
        });
    }

    /**
     * 隐藏error信息
     */
    private void hideError() {
        binding.emptyView.setErrorType(4);
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        // Each page start sets error type 2 on the empty view; onPageFinished resets it to 4 only
        // when emptyView.isLoading() returns true.
        binding.emptyView.setErrorType(2);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (binding.emptyView.isLoading()) {
            hideError();
        }
    }

    @Override
    protected void onResume() {
        // WVJsBridge.getInstance() is shared, so the bridge setting is reapplied for this page's
        // URL each time the screen returns to the foreground, before super.onResume.
        handleWVJsBridgeUrl();
        super.onResume();
    }

    /**
     * 第三方页面不允许使用jsbridge
     */
    private void handleWVJsBridgeUrl(){
        // With an empty mUrl, the shared bridge is left as it was. Otherwise it is enabled when
        // MShareHelper has the mmaster_debug_ip key or WebUrlUtils.isTrustedUrl accepts the URL.
        // In every other case it is disabled, whether or not isThirdPartyUrl matches.
        if (!TextUtils.isEmpty(mUrl)){
            //自己手动添加mmaster_debug_ip  才允许被调试
            if (MShareHelper.hasKey("mmaster_debug_ip")){
                WVJsBridge.getInstance().setEnabled(true);
            } else if (WebUrlUtils.isTrustedUrl(mUrl)){
                //支持白名单注入
                WVJsBridge.getInstance().setEnabled(true);
            }else if (WebUrlUtils.isThirdPartyUrl(mUrl)){
                //当web应用加载远程的第三方页面时，请务必关闭JsBridge；
                WVJsBridge.getInstance().setEnabled(false);
            }else {
                //当web应用加载远程的第三方页面时，请务必关闭JsBridge；
                WVJsBridge.getInstance().setEnabled(false);
            }
        }
    }

    @Override
    public String getPageName() {
        return "Webview";
    }

    @Override
    public Map<String, String> getPageProperties() {
        // Only the page name Webview is reported for tracking; there are no extra page properties
        // and no referrer.
        return null;
    }

    @Override
    public String getReferPage() {
        return null;
    }
}
