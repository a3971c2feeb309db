/*
 * Builds one TRiverTitleView in the constructor and forwards every ITitleBar call to it, so that
 * view's own handling of attachPage, onShow, onHide, onDestroy and action lookup drives the
 * loading screen. No state is kept beyond that single view.
 */
package com.tmall.mmaster2.ariver;

import android.app.Activity;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.TRiverTitleView;

/**
 * 小程序启动 loading 页：整屏的 MyPriLoadingAction（应用名）加右上角的 MyPriCloseAction。
 * 内容视图是 TRiverTitleView 本身（ITitleView），MyAppLoadProxyImpl 按 app_loading_view 找回它，
 * 再通过 setTitle/setLogo 交给 loading action。
 */
public class MyPriLoadingTitleBar implements ITitleBar {

    private TRiverTitleView mTitleView;

    public MyPriLoadingTitleBar(Activity activity) {
        mTitleView = new TRiverTitleView(activity);
        // The loading action goes into the center slot at index 0 and the close action on the
        // right; getAction finds either of them later by class.
        mTitleView.addCenterAction(new MyPriLoadingAction(), 0);
        mTitleView.addRightAction(new MyPriCloseAction());
    }

    @Override
    public View getContentView() {
        return mTitleView;
    }

    @Override
    public int getBarHeight() {
        // Height comes from the title view, which is also the whole content view.
        return mTitleView.getBarHeight();
    }

    @Override
    public void attachPage(Page page) {
        mTitleView.attachPage(page);
    }

    @Override
    public <T> T getAction(Class<T> actionClass) {
        return mTitleView.getAction(actionClass);
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }

    @Override
    public void onDestroy() {
        mTitleView.onDestroy();
    }
}
