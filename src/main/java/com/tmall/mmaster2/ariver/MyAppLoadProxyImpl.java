/*
 * Manages the loading and error overlays that are placed inside a mini-app's container view.
 * showAppLoading adds a full-size loading title bar, or reuses one found by R.id.app_loading_view.
 * onRenderSuccess schedules that bar to hide after a delay, and hideAppLoading cancels the pending
 * hide and hides it at once. onAppLoadError removes the loading bar and installs or refreshes an
 * error group tagged R.id.app_error_view. isShowError and removeAppLoadError find that group by
 * the same id, so those ids are the only shared state between calls.
 */
package com.tmall.mmaster2.ariver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.tmall.mmaster2.R;

public class MyAppLoadProxyImpl implements IAppLoadProxy {

    private static final String TAG = "AppLoadProxyImpl";

    /**
     * Any earlier error group is removed first, so loading and error are never shown together. A
     * loading bar that already exists is reused and only gets a new title and logo.
     */
    @Override
    public void showAppLoading(View contaienrView, final TinyApp app, EntryInfo entryInfo) {
        ViewGroup containerViewGroup = (ViewGroup) contaienrView;
        View errorView = containerViewGroup.findViewById(R.id.app_error_view);
        if (errorView != null) {
            containerViewGroup.removeView(errorView);
        }

        ITitleView loadingView = getLoadingView(contaienrView);
        if (loadingView != null) {
            loadingView.getContentView().setVisibility(View.VISIBLE);
            loadingView.setTitle(entryInfo.appName);
            loadingView.setLogo(entryInfo.appLogo);
            contaienrView.setVisibility(View.VISIBLE);
            return;
        }

        // The first time, a new loading bar is built on the hosting Activity. It gets a white
        // background and the R.id.app_loading_view id, which getLoadingView and the other methods
        // use to find it again.
        ITitleBar titleBar = new MyPriLoadingTitleBar(getActivity(contaienrView));
        ICloseableAction priCloseAction = titleBar.getAction(ICloseableAction.class);
        if (priCloseAction != null) {
            // The close button exits the mini-app when one was given, and still records the click
            // when app is null.
            priCloseAction.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app != null) {
                        app.exit();
                    }
                    AESAutoLogHelper.trackViewOnClick(v);
                }
            });
        }

        titleBar.getContentView().setBackgroundResource(android.R.color.white);
        titleBar.getContentView().setId(R.id.app_loading_view);
        containerViewGroup.addView(titleBar.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contaienrView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAppLoadError(View contaienrView, final TinyApp app, ErrorInfo errorInfo) {
        // This stub page gives the title bar and the error action a page to attach to. It reports
        // itself as the home page with no path, no back navigation and no start parameters.
        Page page = new Page() {
            @Override
            public TinyApp getApp() {
                return app;
            }

            @Override
            public String getPagePath() {
                return null;
            }

            @Override
            public boolean canGoback() {
                return false;
            }

            @Override
            public Bitmap captureView() {
                return null;
            }

            @Override
            public boolean isTabPage() {
                return false;
            }

            @Override
            public boolean isStartPage() {
                return false;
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
                return null;
            }

            @Override
            public Bundle getSceneParams() {
                return null;
            }

            @Override
            public boolean isHomePage() {
                return true;
            }

            @Override
            public WindowInfoModel getWindowInfo() {
                // These are the fixed window settings for the error screen: a grey bar with light
                // text and a visible navigation bar.
                WindowInfoModel windowInfoModel = new WindowInfoModel();
                windowInfoModel.titleBarColor = "#666666";
                windowInfoModel.navigationBarTextStyle = "light";
                windowInfoModel.translucent = false;
                windowInfoModel.showNavigationBar = true;
                return windowInfoModel;
            }

            @Override
            public void applyTransparentTitle(boolean align) {

            }

            @Override
            public void reload() {

            }
        };

        // The loading bar is removed rather than hidden, so afterwards isShowLoading returns false
        // and a later showAppLoading builds a new one.
        ITitleView loadingView = getLoadingView(contaienrView);
        if (loadingView != null) {
            ((ViewGroup) contaienrView).removeView(loadingView.getContentView());
        }

        ViewGroup containerViewGroup = (ViewGroup) contaienrView;
        ViewGroup errorView = (ViewGroup) containerViewGroup.findViewById(R.id.app_error_view);
        // An error group that already exists is reused. Its child 0 is always the error content,
        // so only that child is replaced, and any title bar at index 1 stays in place.
        if (errorView != null) {
            errorView.removeViewAt(0);
            errorView.addView(getErrorView(getActivity(contaienrView), page, errorInfo), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contaienrView.setVisibility(View.VISIBLE);
            return;
        }

        FrameLayout errorViewGroup = new FrameLayout(getActivity(contaienrView));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorViewGroup.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams errorViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The error content goes in first, at index 0, and the optional title bar is added above
        // it. The code at 168 and 190 relies on this order.
        errorViewGroup.addView(getErrorView(getActivity(contaienrView), page, errorInfo), errorViewLayoutParams);

        errorViewGroup.setId(R.id.app_error_view);

        // Only non-embedded apps get a title bar from the page load proxy. It is attached to the
        // stub page and stacked over the error content.
        if (!app.isEmbedApp()) {
            IPageLoadProxy pageLoadProxy = RVProxy.get(IPageLoadProxy.class);
            ITitleBar titleBar = pageLoadProxy.getTitleBar(getActivity(contaienrView), app);
            titleBar.attachPage(page);

            ViewGroup.LayoutParams titleBarLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            errorViewGroup.addView(titleBar.getContentView(), titleBarLayoutParams);

            // This cast works because FrameLayout.addView turns the plain ViewGroup params from
            // 178 into FrameLayout params. The top margin pushes the error content below the bar.
            // For example, a bar height of 132 px gives the content a top margin of 132.
            FrameLayout.LayoutParams errorViewGroupLayoutParams = (FrameLayout.LayoutParams) errorViewGroup.getChildAt(0).getLayoutParams();
            errorViewGroupLayoutParams.setMargins(0, titleBar.getBarHeight(), 0, 0);
        }

        containerViewGroup.addView(errorViewGroup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contaienrView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取contentView的Activity
     */
    protected Activity getActivity(View view){
        // The Activity is found in three steps: the view's own context, then the context of the
        // android.R.id.content view inside it, and finally the top Activity known to the
        // environment service.
        if (view.getContext() instanceof Activity){
            return (Activity) view.getContext();
        }

        view = view.findViewById(android.R.id.content);
        if (view != null && view.getContext() instanceof Activity){
            return (Activity) view.getContext();
        }

        return RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
    }

    @Override
    public void updateAppInfo(View contaienrView, EntryInfo entryInfo) {
        // The check only looks for a loading bar and changes no views.
        if (getLoadingView(contaienrView) != null) {
            "14".equals(entryInfo.subBizType);
        }
    }

    /**
     * Returns null when no view has the loading id, or when the view with that id does not
     * implement ITitleView.
     */
    protected ITitleView getLoadingView(View contaienrView) {
        ViewGroup containerViewGroup = (ViewGroup) contaienrView;
        View view = containerViewGroup.findViewById(R.id.app_loading_view);
        if (view instanceof ITitleView) {
            return (ITitleView) view;
        }
        return null;
    }


    @Override
    public void hideAppLoading(final View containerView) {
        // The container itself is hidden only when its context is an Activity.
        if (containerView.getContext() instanceof Activity){
            containerView.setVisibility(View.GONE);
        }

        final ITitleView wmlNavBar = getLoadingView(containerView);
        if (wmlNavBar != null && wmlNavBar.getContentView().getVisibility() == View.VISIBLE) {
            // Cancels a delayed hide that onRenderSuccess may have posted, so it cannot fire
            // later.
            Object tag = wmlNavBar.getContentView().getTag(R.id.logo);
            if (tag instanceof Runnable){
                wmlNavBar.getContentView().removeCallbacks((Runnable) tag);
            }

            // The visibility change must run on the UI thread. Calls from other threads are handed
            // to the UI executor, so the bar may still be visible when this method returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                wmlNavBar.getContentView().setVisibility(View.GONE);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        wmlNavBar.getContentView().setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onRenderSuccess(final View containerView) {
        // The loading bar is not hidden as soon as rendering succeeds. A hide runnable is posted
        // 3000 ms later and also kept in the bar's R.id.logo tag, so hideAppLoading can cancel it.
        // The runnable checks visibility again when it runs, in case the bar was already hidden.
        final ITitleView wmlNavBar = getLoadingView(containerView);
        if (wmlNavBar != null && wmlNavBar.getContentView().getVisibility() == View.VISIBLE) {
            Runnable hideRunnable = new Runnable() {
                @Override
                public void run() {
                    if (wmlNavBar.getContentView().getVisibility() == View.VISIBLE) {
                        hideAppLoading(containerView);
                    }
                }
            };
            wmlNavBar.getContentView().setTag(R.id.logo, hideRunnable);
            wmlNavBar.getContentView().postDelayed(hideRunnable, 3000l);
        }
    }

    /**
     * 是否在loading
     */
    @Override
    public boolean isShowLoading(View contaienrView) {
        ITitleView loadingView = getLoadingView(contaienrView);
        // True only if a loading bar exists and is VISIBLE. A bar that hideAppLoading has set to
        // GONE counts as not loading.
        if (loadingView != null && loadingView.getContentView().getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowError(View contaienrView) {
        ViewGroup containerViewGroup = (ViewGroup) contaienrView;
        // Checks only whether the error group exists, not whether it is visible.
        return containerViewGroup.findViewById(R.id.app_error_view) != null;
    }

    /**
     * 移除errorView
     */
    @Override
    public void removeAppLoadError(View contaienrView, TinyApp app) {
        try {
            // If no error group exists, findViewById returns null and getParent throws. The
            // exception is caught and logged, so the call does nothing.
            ViewGroup errorViewGroup = (ViewGroup) contaienrView.findViewById(R.id.app_error_view);
            ViewParent parent = errorViewGroup.getParent();
            ((ViewGroup) parent).removeView(errorViewGroup);
        } catch (Exception e) {
            RVLogger.e(TAG, "removeAppLoadError: ", e);
        }
    }

    protected boolean isTools(JSONObject extraInfo) {
        if (extraInfo != null) {
            // A null extraInfo counts as not a tool frame. Otherwise the "_frame_type" value
            // decides.
            String frameType = extraInfo.getString("_frame_type");
            return FrameType.isTool(frameType);
        }
        return false;
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        // The action is attached to the page before its view is built, and the view is built
        // before the error info is shown on it.
        PriErrorAction priErrorAction = new PriErrorAction();
        priErrorAction.attatchPage(page);
        View view = priErrorAction.getView(context);
        priErrorAction.showErrorInfo(errorInfo, true);
        return view;
    }
}
