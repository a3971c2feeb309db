/*
 * setErrorType is the main entry. It records the state in mErrorState, hides the code and trace-id
 * rows, and shows or hides the loading, image, message, retry and back views for that state.
 * clickEnable is false only while loading and blocks every tap except tv_back. isBackShow is
 * stored so that setBackShow and setErrorType agree on tv_back. The layout also listens for taps
 * on itself, so taps on its whole area reach the listener.
 */
package com.tmall.mmaster2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.ViewErrorLayoutBinding;
import com.tmall.mmaster2.utils.TDvice;

/**
 * Empty view of the lists and web pages: shows an error (with retry and, if asked, back), loading,
 * no data or one of the "no order" messages, or hides itself. Taps reach the listener with the
 * tapped view, so callers tell tv_back from a retry by its id.
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {
    /**
     * NO_DATA and any other type without its own case in setErrorType fall through to the default
     * no-data text.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NO_DATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NO_ORDER = 6;
    public static final int NO_SEARCH_ORDER = 7;
    public static final int NO_TOMORROW_ORDER = 8;

    private ViewErrorLayoutBinding binding;
    private View.OnClickListener listener;
    private boolean clickEnable = true;
    private boolean isBackShow;
    /**
     * Starts at 0, which matches no named type, until setErrorType or setVisibility(GONE) sets it.
     */
    private int mErrorState;

    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        binding = ViewErrorLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setBackgroundColor(0xffffffff);
        setOnClickListener(this);
        binding.viewErrorLayoutIvRefresh.setOnClickListener(this);
        binding.tvRetry.setOnClickListener(this);
        binding.tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_back always works; the rest only when not loading.
        if (listener != null && (clickEnable || v == binding.tvBack)) {
            listener.onClick(v);
        }
        // Tracked for every tap, including taps not passed on to the listener.
        AESAutoLogHelper.trackViewOnClick(v);
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    /**
     * Whether the error state offers tv_back next to retry.
     */
    public void setBackShow(boolean isShow) {
        isBackShow = isShow;
        // Takes effect at once only when the error state is already showing; otherwise
        // setErrorType applies isBackShow later.
        binding.tvBack.setVisibility(isShow && mErrorState == NETWORK_ERROR ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty argument leaves that row as it is; the code and trace id rows are hidden again by
     * setErrorType.
     */
    public void setErrorMessage(String strContent, String strCode, String strID) {
        if (!TextUtils.isEmpty(strContent)) {
            binding.viewErrorLayoutTvContent.setText(strContent);
        }
        if (!TextUtils.isEmpty(strCode)) {
            binding.viewErrorLayoutLlCode.setVisibility(View.VISIBLE);
            binding.viewErrorLayoutTvCode.setText(strCode);
        }
        if (!TextUtils.isEmpty(strID)) {
            binding.viewErrorLayoutErrorId.setVisibility(View.VISIBLE);
            binding.viewErrorLayoutErrorId.setText(strID);
        }
    }

    public void setErrorType(int type) {
        if (type == HIDE_LAYOUT) {
            // Returns before mErrorState is written; the setVisibility override records
            // HIDE_LAYOUT instead.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mErrorState = type;
        // Each type change hides the rows filled by setErrorMessage, so setErrorMessage has to be
        // called after setErrorType.
        binding.viewErrorLayoutLlCode.setVisibility(View.GONE);
        binding.viewErrorLayoutErrorId.setVisibility(View.GONE);
        boolean loading = type == NETWORK_LOADING;
        binding.viewErrorLayoutLlLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.viewErrorLayoutIvRefresh.setVisibility(loading ? View.GONE : View.VISIBLE);
        binding.viewErrorLayoutTvContent.setVisibility(loading ? View.GONE : View.VISIBLE);
        binding.llBac.setVisibility(type == NETWORK_ERROR ? View.VISIBLE : View.GONE);
        binding.tvRetry.setVisibility(type == NETWORK_ERROR ? View.VISIBLE : View.GONE);
        binding.tvBack.setVisibility(isBackShow && type == NETWORK_ERROR ? View.VISIBLE : View.GONE);
        // Every visible type uses the same image, and loading hides it.
        binding.viewErrorLayoutIvRefresh.setImageResource(R.mipmap.error_no_order);
        // While loading, only tv_back reaches the listener; every other type enables taps again.
        clickEnable = !loading;
        switch (type) {
            case NETWORK_ERROR:
                // Picks the text by whether the device has a connection at the moment of this
                // call.
                binding.viewErrorLayoutTvContent.setText(TDvice.hasInternet() ? R.string.load_error
                        : R.string.error_view_network_error_click_to_refresh);
                break;
            case NETWORK_LOADING:
                binding.viewErrorLayoutTvContent.setText(R.string.error_view_loading);
                break;
            case NO_ORDER:
                binding.viewErrorLayoutTvContent.setText("暂无工单");
                break;
            case NO_SEARCH_ORDER:
                binding.viewErrorLayoutTvContent.setText("未搜索到相关工单");
                break;
            case NO_TOMORROW_ORDER:
                binding.viewErrorLayoutTvContent.setText("明日暂无工单");
                break;
            default:
                binding.viewErrorLayoutTvContent.setText("暂无数据");
                break;
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            // Also catches hides made by callers directly, so isLoading turns false whichever way
            // the view is hidden.
            mErrorState = HIDE_LAYOUT;
        }
        super.setVisibility(visibility);
    }
}
