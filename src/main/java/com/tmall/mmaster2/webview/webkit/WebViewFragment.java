/*
 * Hosts a web view inside a fragment, loads a URL given as an argument, and relays an externally
 * supplied link stored in preferences. When the UC core is wanted but not yet ready, onViewCreated
 * shows an optional progress view and starts a background task that waits for it. Otherwise, or
 * once that wait succeeds, onWebViewReady builds the view into the container and startLoadUrl
 * loads mUrl. A timed-out wait marks the UC core unusable and swaps in the error view. A static
 * TextView, shared by every instance, receives page titles.
 */
package com.tmall.mmaster2.webview.webkit;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.constants.GlobalConfig;
import com.tmall.mmaster2.utils.BaseUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebViewFragment extends Fragment {

    protected WebViewHolder webView;
    private UcLoadTask mUcLoadTask;
    private String mUrl;
    private ViewGroup containerView;
    private View errorView;
    private View progressView;
    private boolean ucInvalid;

    public static final String EXTRA_URL = "url";


    private static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * The URL is stored only when non-empty; for an empty one, onCreate leaves mUrl null and
     * nothing loads until loadUrl is called.
     */
    public static WebViewFragment build(String url) {
        WebViewFragment webViewFrag = new WebViewFragment();
        if (!TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString(EXTRA_URL, url);
            webViewFrag.setArguments(args);
        }
        return webViewFrag;
    }

    /**
     * Static, so the last build(url, TextView) call decides which label every fragment's pages
     * write their titles into.
     */
    private static TextView title;
    public static WebViewFragment build(String url, TextView str) {
        WebViewFragment webViewFrag = new WebViewFragment();
        if (!TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString(EXTRA_URL, url);
            webViewFrag.setArguments(args);
        }
        title = str;

        return webViewFrag;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(EXTRA_URL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared label only if it belongs to this fragment's activity, so a label set
        // by another screen survives.
        if (title != null && title.getContext() == getActivity()) {
            title = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = (ViewGroup) view.findViewById(R.id.container);
        if (!WebViewFactory.isUCReady() && WebViewFactory.supportUC()) {
            // Starts a task only when none exists or the previous one was cancelled, so recreating
            // the view does not start a second wait.
            if (mUcLoadTask == null || mUcLoadTask.isCancelled()) {
                if (getProgressView() != null) {
                    ((ViewGroup) view).addView(getProgressView());
                }
                mUcLoadTask = new UcLoadTask(this);
                mUcLoadTask.execute();
            }
        } else {
            onWebViewReady();
            startLoadUrl();
        }
    }

    @CallSuper
    protected void onWebViewReady() {
        // No view has been created yet, so there is nowhere to add the web view.
        if (containerView == null)
            return;
        if (!GlobalConfig.getAppInfo().isOnline()) {
            WebViewFactory.setDebug(true);
        }
        webView = WebViewFactory.genWebView(getContext());
        webView.setWebViewClient(new WebViewClientHolder(getContext()) {
        });
        webView.setWebChromeClient(new WebChromeClientHolder(getContext()) {
            @Override
            public void onCloseWindow(IWVWebView iwvWebView) {
                BaseUtils.log(TAG, "onCloseWindow");
                super.onCloseWindow(iwvWebView);
            }

            @Override
            public void onReceivedTitle(IWVWebView webView, String title) {
                super.onReceivedTitle(webView, title);
                BaseUtils.log(TAG, "title:" + title);
                if (null != WebViewFragment.title) {
                    WebViewFragment.title.setText(title);
                }
            }
        });
        // Removes the progress view, the error view or an earlier web view before adding this one
        // at full size.
        containerView.removeAllViews();
        containerView.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void startLoadUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl);
        }
    }

    public void loadUrl(String url) {
        mUrl = url;
        if (webView != null) {
            String outUrl = BaseUtils.getStringValue(getContext(),"msf_outside_url");
            if (TextUtils.isEmpty(outUrl)) {
                webView.loadUrl(mUrl);
            } else {
                if (mUrl.contains("?")) {
                    mUrl = mUrl + "&" + outUrl;
                } else {
                    mUrl = mUrl + "?" + outUrl;
                }
                webView.loadUrl(mUrl);
                setEmpty();
            }
            BaseUtils.log("WebViewFragment", "内核[" + webView.getWebKitType() + "]，loadUrl=" + mUrl);
        }
    }

    //sdk初始化等待超时，需要告诉用户不可用
    @CallSuper
    protected void onUcTimeOut() {
        ucInvalid = true;
        if (containerView != null) {
            containerView.removeAllViews();
            containerView.addView(getErrorView());
        }
    }

    /**
     * @return 小于=0时，一直等待内核初始化完成
     */
    public long timeoutForUcReady() {
        // These 1000 ms are handed to WebViewFactory.initUC from the background task.
        return 1000L;
    }

    private View getErrorView() {
        if (errorView != null)
            return errorView;
        // Cached after the first non-null result; a null result is asked for again on the next
        // call.
        errorView = onErrorViewCreate();
        if (errorView == null)
            return errorView;
        setViewParams(errorView);
        return errorView;
    }

    private View onErrorViewCreate() {
        return null;
    }

    private View getProgressView() {
        if (progressView != null)
            return progressView;
        progressView = onProgressViewCreate();
        if (progressView == null)
            return progressView;
        setViewParams(progressView);
        return progressView;
    }

    public View onProgressViewCreate() {
        return null;
    }

    /**
     * Detaches the view from any current parent so it can be added elsewhere. It then gets
     * full-size, horizontally centred RelativeLayout parameters unless it already has
     * RelativeLayout ones.
     */
    private void setViewParams(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null || !(layoutParams instanceof RelativeLayout.LayoutParams)) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            view.setLayoutParams(layoutParams);
        }
    }

    @CallSuper
    public void refresh() {
        // After a timed-out UC wait no web view was created to reload, so refresh goes to
        // recoveryUC instead.
        if (ucInvalid) {
            recoveryUC();
        } else {
            if (webView != null) {
                webView.refresh();
            }
        }
    }

    private void recoveryUC() {

    }

    private static class UcLoadTask extends AsyncTask<Object, Object, Boolean> {//AysncTask不会持有未结束任务的Fragment引用

        /**
         * Weak, so a pending wait does not keep a closed fragment in memory.
         */
        private WeakReference<WebViewFragment> activityWeakReference;

        private UcLoadTask(WebViewFragment activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            WebViewFragment activity = activityWeakReference.get();
            // Runs on a worker thread and blocks for up to the fragment's timeout. A fragment that
            // has already been collected counts as a failure.
            return activity == null ? false : WebViewFactory.initUC(activity.timeoutForUcReady());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            WebViewFragment activity = activityWeakReference.get();
            // Runs on the main thread; results for a fragment that is detached or being removed
            // are dropped.
            if (activity != null && activity.isDetached() == false && activity.isRemoving() == false) {
                if (!result) {
                    activity.onUcTimeOut();
                } else {
                    activity.onWebViewReady();
                    activity.startLoadUrl();
                }
            }
        }
    }

    public WebViewFragment() {
        /* Compulsory empty constructor */
    }

    @Override
    public void onStart(){
        super.onStart();
        // Reads the same stored value as loadUrl. On the synchronous path onViewCreated runs
        // before onStart, so if loadUrl appended the value, it has already been cleared by now.
        String outUrl = BaseUtils.getStringValue(getContext(),"msf_outside_url");
        if (!TextUtils.isEmpty(outUrl) && outUrl.contains("url=")) {
            BaseUtils.log(TAG,"外部唤起，outUrl=" + outUrl);
            HashMap<String,String> information = new HashMap<>();
            String param = outUrl.split("url=", -1)[1];
            information.put("url",param);
            WVStandardEventCenter.postNotificationToJS(webView,"App.openURL",JSON.toJSONString(information));
        }
        // Clears the value even when nothing was sent, so each stored link is acted on at most
        // once.
        setEmpty();
    }

    public void setEmpty(){
        BaseUtils.saveStringValue(getContext(),"msf_outside_url","");
    }

}
