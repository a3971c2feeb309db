/*
 * Supplies the title bar, default bar height, loading view and error view that Triver asks for
 * when loading mini-app pages. getTitleBar always returns a MyPriTitleBar. attachPage keeps the
 * given bar only when its class matches the app's frame type; otherwise it hides that bar and
 * builds a MyPriTitleBar from its content view. The bar height comes from dimension resources plus
 * the status bar height. The loading view centers a progress widget in a full-size frame, and the
 * error view comes from PriErrorAction.
 */
package com.tmall.mmaster2.ariver;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.ToolTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.log.Log;

/**
 * 小程序页面加载的各个组件
 */

public class MiniPageLoadProxyImpl implements IPageLoadProxy {
    private static final String TAG = "MiniPageLoadProxyImpl";
    @Override
    public ITitleBar getTitleBar(Context context, TinyApp app) {
        // The frame type is only logged; the bar returned is the same for every app.
        Log.d(TAG, "app.getAppFrameType()=" + app.getAppFrameType());
        return new MyPriTitleBar(context);
    }

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        // Reuse is allowed only for these three pairs. For example, a pub app with a PubTitleBar
        // keeps its bar, but a pri app handed a PubTitleBar falls to the else branch.
        if ((FrameType.isPub(page.getApp().getAppFrameType()) && titleBar instanceof PubTitleBar) ||
                (FrameType.isTool(page.getApp().getAppFrameType()) && titleBar instanceof ToolTitleBar) ||
                (FrameType.isPri(page.getApp().getAppFrameType()) && titleBar instanceof MyPriTitleBar)) {
            titleBar.attachPage(page);
            return titleBar;
        } else {
            // The old bar is hidden and replaced. Callers must use the returned bar, not the one
            // they passed in.
            titleBar.onHide();
            ITitleBar newTitleBar = new MyPriTitleBar(titleBar.getContentView());
            newTitleBar.attachPage(page);
            return newTitleBar;
        }
    }

    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp app) {
        // This default is kept when app is null or the app is neither pri nor a qualifying tool
        // app.
        int height = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height);
        if (app != null) {
            if (FrameType.isPri(app.getAppFrameType())) {
                height = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }

            // Tool apps take the pri height unless their subtype is "14" or "16". Those two
            // subtypes keep the default, and so does a null subtype.
            if (FrameType.isTool(app.getAppFrameType()) && !"14".equals(app.getAppSubType()) && !"16".equals(app.getAppSubType())) {
                height = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }
        }



        // Below KITKAT this stays 0, so the result is just the bar height.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //加上状态栏高度
            statusBarHeight += CommonUtils.getStatusBarHeight(context);
            // When the system property ro.miui.notch equals "1", 3dp is removed. For example, a
            // 72px status bar at density 3 loses 9px, giving 63px; with a 144px bar, the method
            // returns 207.
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                //小米刘海屏，调整状态栏高度
                statusBarHeight -= CommonUtils.dip2px(context, 3f);
            }
        }
        height += statusBarHeight;
        return height;
    }

    @Override
    public ILoadingView getLoadingView(Context context, Page page) {
        final MyTBCircularProgress progress = new MyTBCircularProgress(context);
        final FrameLayout loadingView = new FrameLayout(context);
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A 100dp square progress widget is centered in the full-size frame.
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(CommonUtils.dip2px(context, 100), CommonUtils.dip2px(context, 100));
        progressParams.gravity = Gravity.CENTER;
        progress.setLayoutParams(progressParams);
        loadingView.addView(progress);

        return new ILoadingView() {

            @Override
            public void update(String progressStr) {
                // Only the progress text changes; no numeric progress is set here.
                progress.setProgressText(progressStr);
            }

            @Override
            public View getContentView() {
                return loadingView;
            }
            @Override
            public void setModal(boolean modal) {
                // A clickable frame absorbs taps, so in modal mode touches don't reach views
                // beneath the loading overlay.
                if (modal) {
                    loadingView.setClickable(true);
                } else {
                    loadingView.setClickable(false);
                }
            }
        };
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        PriErrorAction errorAction = new PriErrorAction();
        // The action is bound to the page before its view is built and filled with the error info.
        errorAction.attatchPage(page);
        View errorView = errorAction.getView(context);
        errorAction.showErrorInfo(errorInfo, false);

        return errorView;
    }
}
