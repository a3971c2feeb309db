/*
 * Stand-in for the mini-program container screen. It runs no mini program: it does what the host
 * does with the app's registered proxies. IAppLoadProxy draws the app loading screen (and the
 * app error screen when the URL names no app); IPageLoadProxy draws the title bar, with the app's
 * back/home/close/more actions, and the page loading view. As no program can be loaded here, the
 * page then shows the error view IPageLoadProxy gives for it. The page's calls that leave the
 * program go to IShareProxy (share event), IRouterProxy (outside URLs) and IFeedbackProxy;
 * callBridge answers a program API call from the built-ins or the manifest's bridge extensions.
 * Start parameters: the URL's query plus the intent extras; "_wml_push_in" marks a pushed page.
 */
package com.alibaba.triver.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.bridge.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.ApiContext;
import com.alibaba.ariver.kernel.api.extension.bridge.BindingApiContext;
import com.alibaba.ariver.kernel.api.extension.bridge.BindingCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BindingParam;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TRiverSDK;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TriverActivity extends Activity implements ApiContext {
    private static final String TAG = "TriverActivity";
    public static final String PUSH_IN = "_wml_push_in";
    public static final String PAGE = "page";

    /** Open container screens, so that exit() closes every screen of the app. */
    private static final List<TriverActivity> sOpen = new ArrayList<>();

    private final App mApp = new App();
    private final PageImpl mPage = new PageImpl();
    private Bundle mParams;
    private FrameLayout mAppContainer;
    private FrameLayout mPageContainer;
    private ITitleBar mTitleBar;
    private List<BridgeExtension> mExtensions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sOpen.add(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        mParams = new Bundle();
        Uri uri = getIntent().getData();
        if (uri != null && uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                mParams.putString(key, uri.getQueryParameter(key));
            }
        }
        if (getIntent().getExtras() != null) {
            mParams.putAll(getIntent().getExtras());
        }
        load();
    }

    /** Builds the screen from the proxies; reload() runs it again. */
    private void load() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPageContainer = new FrameLayout(this);
        mAppContainer = new FrameLayout(this);
        root.addView(mAppContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        final IAppLoadProxy appLoad = RVProxy.get(IAppLoadProxy.class);
        final IPageLoadProxy pageLoad = RVProxy.get(IPageLoadProxy.class);
        if (appLoad != null && !isPushIn()) {
            EntryInfo entryInfo = new EntryInfo();
            entryInfo.appName = mApp.getAppName();
            entryInfo.appLogo = mApp.getAppLogo();
            entryInfo.subBizType = mApp.getAppSubType();
            appLoad.showAppLoading(mAppContainer, mApp, entryInfo);
        }
        if (mApp.getAppId() == null) {
            if (appLoad != null) {
                appLoad.onAppLoadError(mAppContainer, mApp, new ErrorInfo("TRV_APPID_MISSING", "没有找到小程序"));
            }
            return;
        }
        if (pageLoad != null) {
            if (mTitleBar != null) {
                mTitleBar.onDestroy();
            }
            mTitleBar = pageLoad.attachPage(pageLoad.getTitleBar(this, mApp), mPage);
            column.addView(mTitleBar.getContentView(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, pageLoad.getDefaultTitleBarHeight(this, mApp)));
            ILoadingView loading = pageLoad.getLoadingView(this, mPage);
            loading.setModal(true);
            loading.update("0%");
            mPageContainer.addView(loading.getContentView());
        }
        column.addView(mPageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // No program runs here: the page ends at once, with the page error view in place of its content.
        mPageContainer.post(() -> {
            mPageContainer.removeAllViews();
            if (pageLoad != null) {
                mPageContainer.addView(pageLoad.getErrorView(this, mPage,
                        new ErrorInfo("TRV_NO_RUNTIME", "小程序无法在此容器中运行")));
            }
            if (appLoad != null) {
                appLoad.onRenderSuccess(mAppContainer);
            }
        });
    }

    private boolean isPushIn() {
        return getIntent().getBooleanExtra(PUSH_IN, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTitleBar != null) {
            mTitleBar.onShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTitleBar != null) {
            mTitleBar.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        sOpen.remove(this);
        if (mTitleBar != null) {
            mTitleBar.onDestroy();
        }
        if (mExtensions != null) {
            for (BridgeExtension extension : mExtensions) {
                extension.onFinalized();
            }
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public TinyApp getApp() {
        return mApp;
    }

    public Page getPage() {
        return mPage;
    }

    /**
     * Answers one API call of the page. Built-ins: "share" (IShareProxy), "feedback"
     * (IFeedbackProxy), "openURL" {url} (IRouterProxy); otherwise the @ActionFilter method of that
     * name in the manifest's bridge extensions. Returns false when nothing handles the call.
     */
    public boolean callBridge(String action, JSONObject params, BridgeCallback callback) {
        if ("share".equals(action) && RVProxy.get(IShareProxy.class) != null) {
            RVProxy.get(IShareProxy.class).share(this, mPage, params);
            return true;
        } else if ("feedback".equals(action) && RVProxy.get(IFeedbackProxy.class) != null) {
            RVProxy.get(IFeedbackProxy.class).openFeedback(this, mPage);
            return true;
        } else if ("openURL".equals(action) && RVProxy.get(IRouterProxy.class) != null) {
            return RVProxy.get(IRouterProxy.class).openURL(this, mPage, params == null ? null : (String) params.get("url"));
        }
        if (mExtensions == null) {
            mExtensions = new ArrayList<>();
            for (RVManifest.BridgeExtensionManifest manifest : TRiverSDK.getBridgeExtensions()) {
                try {
                    BridgeExtension extension = manifest.extensionClass.newInstance();
                    extension.onInitialized();
                    mExtensions.add(extension);
                } catch (Exception e) {
                    Log.e(TAG, "bridge extension " + manifest.extensionClass, e);
                }
            }
        }
        for (BridgeExtension extension : mExtensions) {
            for (Method method : extension.getClass().getMethods()) {
                if (method.getName().equals(action) && method.isAnnotationPresent(ActionFilter.class)) {
                    try {
                        method.invoke(extension, bind(method, params, callback));
                        return true;
                    } catch (Exception e) {
                        Log.e(TAG, "callBridge " + action, e);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private Object[] bind(Method method, JSONObject params, BridgeCallback callback) {
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[annotations.length];
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof BindingCallback) {
                    args[i] = callback;
                } else if (a instanceof BindingApiContext) {
                    args[i] = this;
                } else if (a instanceof BindingParam && params != null) {
                    args[i] = params.get(((BindingParam) a).value());
                }
            }
            Class<?> type = method.getParameterTypes()[i];
            if (args[i] == null && type.isPrimitive()) {
                args[i] = type == boolean.class ? (Object) false : (Object) 0;
            }
        }
        return args;
    }

    private class App implements TinyApp {
        @Override
        public String getAppId() {
            return mParams.getString("_ariver_appid");
        }

        @Override
        public String getAppName() {
            String name = mParams.getString("appName");
            return name != null ? name : getAppId();
        }

        @Override
        public String getAppLogo() {
            return mParams.getString("appLogo");
        }

        @Override
        public String getAppFrameType() {
            String type = mParams.getString("_frame_type");
            return type != null ? type : FrameType.PRI;
        }

        @Override
        public String getAppType() {
            return mParams.getString("bizType");
        }

        @Override
        public String getAppSubType() {
            return mParams.getString("subBizType");
        }

        @Override
        public String getAppVersion() {
            return mParams.getString("appVersion");
        }

        @Override
        public String getTemplateId() {
            return mParams.getString("templateId");
        }

        @Override
        public String getStartUrl() {
            Uri uri = getIntent().getData();
            return uri == null ? null : uri.toString();
        }

        @Override
        public Bundle getStartParams() {
            return mParams;
        }

        /** No package is loaded, so there is no app data. */
        @Override
        public <T> T getData(Class<T> cls) {
            return null;
        }

        @Override
        public boolean isEmbedApp() {
            return false;
        }

        @Override
        public boolean isWindmillApp() {
            return false;
        }

        @Override
        public boolean isFavorEnable() {
            return false;
        }

        @Override
        public boolean hasAuth() {
            return false;
        }

        /** Another mini program opens in its own container; an outside http(s) page goes to IRouterProxy; any other URL is pushed as a page of this app. */
        @Override
        public void openPage(String url, Bundle params) {
            Uri uri = Uri.parse(url);
            if (Triver.isTriverUrl(uri)) {
                Triver.openApp(TriverActivity.this, uri, params);
            } else if (url.startsWith("http") && RVProxy.get(IRouterProxy.class) != null) {
                RVProxy.get(IRouterProxy.class).openURL(TriverActivity.this, mPage, url);
            } else {
                Intent intent = new Intent(TriverActivity.this, TriverActivity.class);
                intent.setData(getIntent().getData());
                intent.putExtras(mParams);
                if (params != null) {
                    intent.putExtras(params);
                }
                intent.putExtra(PAGE, url);
                intent.putExtra(PUSH_IN, true);
                startActivity(intent);
            }
        }

        /** No program receives events; "onShare" is answered as the host does without a program's content: the app's name and start URL go to IShareProxy. */
        @Override
        public void sendGlobalEvent(String event, JSONObject data) {
            Log.d(TAG, "globalEvent " + event);
            if ("onShare".equals(event) && RVProxy.get(IShareProxy.class) != null) {
                JSONObject info = new JSONObject();
                info.put("title", getAppName());
                info.put("url", getStartUrl());
                RVProxy.get(IShareProxy.class).share(TriverActivity.this, mPage, info);
            }
        }

        @Override
        public void backPressed() {
            onBackPressed();
        }

        @Override
        public void exit() {
            for (TriverActivity activity : new ArrayList<>(sOpen)) {
                if (activity.mApp.getAppId() == null || activity.mApp.getAppId().equals(getAppId())) {
                    activity.finish();
                }
            }
        }
    }

    private class PageImpl implements Page {
        @Override
        public TinyApp getApp() {
            return mApp;
        }

        @Override
        public String getPagePath() {
            return mParams.getString(PAGE);
        }

        @Override
        public boolean canGoback() {
            return false;
        }

        @Override
        public Bitmap captureView() {
            View view = getWindow().getDecorView();
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        }

        @Override
        public boolean isTabPage() {
            return false;
        }

        @Override
        public boolean isStartPage() {
            return !isPushIn();
        }

        @Override
        public boolean isFirstTab() {
            return false;
        }

        @Override
        public int getIndex() {
            return 0;
        }

        @Override
        public void scrollToTop() {
        }

        @Override
        public Bundle getStartParams() {
            return mParams;
        }

        @Override
        public Bundle getSceneParams() {
            return mParams;
        }

        @Override
        public boolean isHomePage() {
            return !isPushIn();
        }

        @Override
        public WindowInfoModel getWindowInfo() {
            WindowInfoModel info = new WindowInfoModel();
            info.defaultTitle = mParams.getString("defaultTitle");
            info.titleBarColor = mParams.getString("titleBarColor");
            info.navigationBarTextStyle = mParams.getString("navigationBarTextStyle");
            info.translucent = "true".equals(mParams.getString("translucent"));
            return info;
        }

        @Override
        public void applyTransparentTitle(boolean align) {
        }

        @Override
        public void reload() {
            load();
        }
    }
}
