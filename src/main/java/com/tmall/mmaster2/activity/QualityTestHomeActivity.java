/*
 * Hosts a web page in an MWebViewFragment under a white immersive status bar and reacts to the
 * fragment's callbacks. onCreate sets the status bar, inflates the binding, then attaches the
 * fragment loaded with MBusinessConfig's quality-test home URL. The fragment reports title,
 * progress, errors and page start/finish back through the implemented interfaces, which drive the
 * title, the progress bar and the empty view. Back presses go to the web view's history first,
 * then to a two-press exit that closes every activity. Each resume re-decides whether the WindVane
 * JS bridge is enabled for mUrl.
 */
package com.tmall.mmaster2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.login4android.Login;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.ActivityLifeCycle;
import com.tmall.mmaster2.databinding.ActivityQualityTestHomeBinding;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.MShareHelper;
import com.tmall.mmaster2.utils.WebUrlUtils;
import com.tmall.mmaster2.webview.MWebChromeClient;
import com.tmall.mmaster2.webview.MWebViewClient;
import com.tmall.mmaster2.webview.MWebViewFragment;
import com.uc.webview.export.WebView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QualityTestHomeActivity extends BaseActivity implements MWebChromeClient.IReceivedTitle,
        MWebChromeClient.IProgressChanged,
        MWebViewClient.IReceivedStateChanged, IAESPageTrack {

    private static final String TAG = "QualityTestHomeActivity";
    private ActivityQualityTestHomeBinding binding;
    private TBInsetLinearLayout llWebRoot;
    private MWebViewFragment webViewFragment;
    private SystemBarDecorator mSystemBarDecorator;
    /**
     * Set on the first back press that the web view does not handle, and cleared by a timer 2000
     * ms later; a second press while it is true exits.
     */
    private boolean isExit;
    /**
     * Created once and reused, so repeated first presses show the same toast and the exit path can
     * cancel it.
     */
    private Toast toast;
    /**
     * Read by onReceivedTitle, the error-retry click and handleWVJsBridgeUrl; while it is null or
     * empty the title is not updated and the bridge state is left as it was.
     */
    private String mUrl;
    private String hideNavbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        binding = ActivityQualityTestHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        initData();
    }

    /**
     * Runs before setContentView in onCreate; the decorator is created lazily, so repeat calls
     * reuse it.
     */
    private void setStatusBar() {

        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
    }

    private void initViews() {

        llWebRoot = binding.llWebRoot;
        binding.rlTop.setVisibility(View.GONE);
        webViewFragment = new MWebViewFragment();
        // All three callbacks are registered before the fragment is committed.
        webViewFragment.setReceivedTitleCallback(this);
        webViewFragment.setProgressChangedCallback(this);
        webViewFragment.setReceivedError(this);
        mUrl = MBusinessConfig.getQualityTestHomeUrl();
        webViewFragment.setUrl(mUrl);
        // replace keeps at most one fragment in flContent; commit is asynchronous, so the
        // fragment's view exists only after the transaction runs.
        getSupportFragmentManager().beginTransaction().replace(binding.flContent.getId(), webViewFragment).commit();
    }

    private void initData() {

        // The avatar link is only logged; nothing else on this screen reads it.
        String headPic = Login.getHeadPicLink();
        Log.d(TAG, "headPic=" + headPic);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed so the system never finishes this activity directly;
        // navigation goes through back() instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceivedTitle(String title) {
        // Skips titles while mUrl is empty or ends in .png or .jpg, e.g. mUrl "a/b.png" leaves
        // tvTitle unchanged while "a/b.html" sets it.
        if (!TextUtils.isEmpty(mUrl) && !mUrl.endsWith(".png") && !mUrl.endsWith(".jpg")) {
            binding.tvTitle.setText(title);
        }
    }


    private void back() {
        // A true result means the fragment handled the key itself; only false starts the exit
        // sequence.
        if (!webViewFragment.onBackPressed()) {
            exitBy2Click();
        }
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            if (toast == null) {
                toast = Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT);
            }
            toast.show();
            // Resets the flag after 2000 ms on the Timer's own thread, so two presses within two
            // seconds exit, while a second press at 2.5 s shows the prompt again.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            if (toast != null) {
                toast.cancel();
            }
            // The 100 ms delay runs on the current thread's looper after the toast is cancelled,
            // and closes every activity tracked by ActivityLifeCycle rather than only this one.
            new Handler().postDelayed(()
                    -> ActivityLifeCycle.instance().finishAllActivity(), 100);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress is read as 0 to 100: at 100 the bar is hidden, any other value reshows it if
        // needed and sets it, e.g. 40 shows the bar at 40.
        binding.pbLoading.setMax(100);
        if (progress == 100) {
            binding.pbLoading.setVisibility(View.GONE);
        } else {
            if (!binding.pbLoading.isShown()) {
                binding.pbLoading.setVisibility(View.VISIBLE);
            }
            binding.pbLoading.setProgress(progress);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        showError(errorCode, description, failingUrl);
    }

    /**
     * Shows error type 1 with the description and the code as text, e.g. code -2 becomes "-2". The
     * click listener is replaced on each error: tv_back finishes this activity, and any other view
     * switches to type 4 and reloads mUrl.
     */
    private void showError(int errorCode, String description, String failingUrl) {
        binding.pbLoading.setVisibility(View.GONE);
        binding.emptyView.setBackShow(true);
        binding.emptyView.setErrorType(1);
        binding.emptyView.setErrorMessage(description, errorCode + "", "");
        binding.emptyView.setOnLayoutClickListener(v -> {
            if (v.getId() == R.id.tv_back) {
                finish();
            } else {
                binding.emptyView.setErrorType(4);
                webViewFragment.setUrl(mUrl);
            }
            AESAutoLogHelper.trackViewOnClick(v);
        });
    }

    private void hideError() {
        binding.emptyView.setErrorType(4);
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        // Each page start sets type 2; at finish hideError switches to type 4 only if the empty
        // view reports isLoading, so an error shown during the load stays visible.
        binding.emptyView.setErrorType(2);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (binding.emptyView.isLoading()) {
            hideError();
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the bridge setting is applied on every return to this
        // screen, not only at creation.
        handleWVJsBridgeUrl();
        super.onResume();
    }

    /*
     * Enables the JS bridge only in debug mode or for trusted pages.
     */
    private void handleWVJsBridgeUrl() {

        if (!TextUtils.isEmpty(mUrl)) {
            // When MShareHelper has the key mmaster_debug_ip, the bridge is enabled for any
            // non-empty mUrl; otherwise only a URL accepted by WebUrlUtils.isTrustedUrl enables
            // it, and third-party and all other URLs both disable it.
            if (MShareHelper.hasKey("mmaster_debug_ip")) {
                WVJsBridge.getInstance().setEnabled(true);
            } else {

                if (WebUrlUtils.isTrustedUrl(mUrl)) {
                    WVJsBridge.getInstance().setEnabled(true);
                } else if (WebUrlUtils.isThirdPartyUrl(mUrl)) {
                    WVJsBridge.getInstance().setEnabled(false);
                } else {
                    WVJsBridge.getInstance().setEnabled(false);
                }
            }
        }
    }

    /**
     * Page tracking reports every instance as "Webview", with null properties and a null referring
     * page.
     */
    @Override
    public String getPageName() {
        return "Webview";
    }

    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    @Override
    public String getReferPage() {
        return null;
    }
}
