/*
 * Hosts a web page in a tab. onCreateView inflates the layout and hands its web view to the
 * inherited mWebView field. onViewCreated registers this fragment for load callbacks, loads the
 * school URL from MBusinessConfig and tints the status bar using the TabSchoolStyle singleton,
 * which is read again whenever the tab is shown. Page start, finish and error callbacks drive an
 * empty view, which offers a tap to reload.
 */
package com.tmall.mmaster2.home.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.FragmentTabSchoolBinding;
import com.tmall.mmaster2.home.model.TabSchoolStyle;
import com.tmall.mmaster2.mbase.utils.NetworkInfo;
import com.tmall.mmaster2.webview.MWebViewClient;
import com.tmall.mmaster2.webview.MWebViewFragment;
import com.uc.webview.export.WebView;

public class TabSchoolFragment extends MWebViewFragment implements MWebViewClient.IReceivedStateChanged {

    private static final String TAG = "TabSchoolMain";
    /**
     * Set in onCreateView and set to null in onDestroyView, so onPageStarted, onPageFinished and
     * showError check it before use.
     */
    private FragmentTabSchoolBinding binding;
    private SystemBarDecorator mSystemBarDecorator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTabSchoolBinding.inflate(inflater, container, false);
        // Must be set here, before onViewCreated calls setUrl, so the inherited mWebView field
        // holds this layout's web view.
        mWebView = binding.wvMain;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setUrl(MBusinessConfig.getSchoolUrl());
        // While the singleton has no style, the status bar is left unchanged.
        if (null != TabSchoolStyle.getInstance().getStyle()) {
            setStatusBar(TabSchoolStyle.getInstance().getStyle());
        }
    }

    private void setStatusBar(String style) {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(getActivity());
        }

        // Style "0" gives an immersive bar in light blue; any other non-null style uses
        // enableImmersiveStatusBar(true) with white.
        if ("0".equals(style)) {
            mSystemBarDecorator.enableImmersiveStatusBar();
            mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.light_blue), false);
        } else {
            mSystemBarDecorator.enableImmersiveStatusBar(true);
            mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white), false);
        }
    }

    private void initData() {
        setReceivedError(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again does not recreate its view, so the style is read from the
        // singleton each time it becomes visible.
        if (!hidden && null != TabSchoolStyle.getInstance().getStyle()) {
            setStatusBar(TabSchoolStyle.getInstance().getStyle());
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        showError();
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        if (binding != null){
            // With no network the error state is shown at once instead of waiting for the load to
            // fail.
            if (!NetworkInfo.instance().isNetworkAvailable()) {
                showError();
            } else {
                binding.emptyView.setErrorType(2);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The empty view is hidden only when it reports that it is loading; in any other state it
        // stays as it is.
        if (binding != null && binding.emptyView.isLoading()) {
            this.binding.emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 显示异常状态
     */
    private void showError() {
        if (binding != null) {
            binding.emptyView.setErrorType(1);
            // A tap switches the empty view to error type 4, calls setUrl with the inherited url
            // field to load the page again, then records the click.
            binding.emptyView.setOnLayoutClickListener(v -> {
                binding.emptyView.setErrorType(4);
                setUrl(url);
                AESAutoLogHelper.trackViewOnClick(v);
            });
        }
    }

    private void hideError() {
        binding.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    protected boolean isUtEnable() {
        return true;
    }
}
