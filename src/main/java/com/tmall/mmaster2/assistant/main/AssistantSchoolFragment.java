/*
 * Shows a web page in a fragment, loading the URL from MBusinessConfig.getSchoolUrl() into the
 * WebView of the inflated layout and tinting the status bar from TabSchoolStyle each time the view
 * is created or the fragment is shown again. The fragment registers itself as the received-state
 * listener, so the page start, finish and error callbacks drive the empty view: error type 2 while
 * loading with network, an error with a tap-to-retry layout otherwise, and hidden once loading
 * finishes. The binding is nulled in onDestroyView, so every callback checks it before touching
 * views.
 */
package com.tmall.mmaster2.assistant.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.FragmentMessengerSchoolBinding;
import com.tmall.mmaster2.home.model.TabSchoolStyle;
import com.tmall.mmaster2.mbase.utils.NetworkInfo;
import com.tmall.mmaster2.webview.MWebViewClient;
import com.tmall.mmaster2.webview.MWebViewFragment;
import com.uc.webview.export.WebView;

import java.util.Map;

/**
 * 学院页面
 */
public class AssistantSchoolFragment extends MWebViewFragment implements MWebViewClient.IReceivedStateChanged, IAESPageTrack {
    private FragmentMessengerSchoolBinding binding;
    private final static String TAG = "TabSchoolMain";
    private SystemBarDecorator mSystemBarDecorator;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMessengerSchoolBinding.inflate(inflater,container,false);
        // Set before onViewCreated runs, so the inherited WebView field points at this layout's
        // view.
        mWebView = binding.wvMain;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the callbacks before setUrl starts the first load.
        initData();
        setUrl(MBusinessConfig.getSchoolUrl());
        if(TabSchoolStyle.getInstance().getStyle() != null){
            setStatusBar(TabSchoolStyle.getInstance().getStyle());
        }
    }

    private void setStatusBar(String style){
        // Created lazily on first use and reused on every later call.
        if(mSystemBarDecorator == null){
            mSystemBarDecorator = new SystemBarDecorator(getActivity());
        }
        // Style "0" gets the no-argument immersive call and light blue; any other non-null value
        // takes the argument-true call and white.
        if("0".equals(style)){
            mSystemBarDecorator.enableImmersiveStatusBar();
            mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.light_blue), false);
        }else{
            mSystemBarDecorator.enableImmersiveStatusBar(true);
            mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white), false);
        }
    }

    @Override
    protected boolean isUtEnable() {
        return true;
    }

    private void initData() {
        setReceivedError(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The style is reapplied only when the fragment becomes visible, so each return to this
        // tab restores its own status bar.
        if(!hidden) {
            if (TabSchoolStyle.getInstance().getStyle() != null) {
                setStatusBar(TabSchoolStyle.getInstance().getStyle());
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        showError();
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        // The binding is null after onDestroyView, while web callbacks may still arrive.
        if (binding != null) {
            if (NetworkInfo.instance().isNetworkAvailable()) {
                binding.emptyView.setErrorType(2);
            } else {
                showError();
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (binding != null && binding.emptyView.isLoading()) {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    private void showError() {
        if (binding != null) {
            binding.emptyView.setErrorType(1);
            // The retry tap sets error type 4 and reloads whatever the inherited url field holds.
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
        // Cleared so that late WebView callbacks skip their view updates.
        binding = null;
    }

    @Override
    public String getPageName() {
        return "TabAssistantCollege";
    }

    @Nullable
    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    @Nullable
    @Override
    public String getReferPage() {
        return null;
    }
}
