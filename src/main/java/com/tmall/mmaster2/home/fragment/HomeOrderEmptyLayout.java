/*
 * A full-size white overlay that shows an error image with a message, a loading indicator, or
 * plain no-data text, and records which one it shows in mErrorState. Callers pick a mode with
 * setErrorType, add optional code and ID text with setErrorMessage, and register one listener that
 * gets taps on the whole layout and on the image, but only while clicks are enabled. Every path
 * that hides the view (dismiss, setErrorType(HIDE_LAYOUT), setVisibility(GONE)) ends in the
 * setVisibility override, so the state always reads HIDE_LAYOUT once the view is gone.
 */
package com.tmall.mmaster2.home.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.utils.TDvice;

public class HomeOrderEmptyLayout extends FrameLayout implements View.OnClickListener {
    /**
     * State codes kept in mErrorState. setErrorType has no case for NO_LOGIN or NO_ORDER, so
     * passing those only makes the layout visible and keeps the previous content and state.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NO_DATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NO_LOGIN = 5;
    public static final int NO_ORDER = 6;

    public ImageView img;
    private TextView tv;
    private LinearLayout llCode;
    private TextView tvCode;
    /**
     * Set to false only by the NETWORK_LOADING mode, so taps during loading reach neither
     * listener. Every other handled mode sets it back to true.
     */
    private boolean clickEnable = true;
    /**
     * Starts at 0, which matches none of the constants until a mode is set or the view is hidden.
     */
    private int mErrorState;
    private LinearLayout mLlLoading;
    private String strNoDataContent = "";
    private boolean isBackShow;
    private TextView tvErrorId;
    private final Context context;

    private View.OnClickListener listener;

    public HomeOrderEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HomeOrderEmptyLayout(final Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent, so addView below attaches it with FrameLayout's default
        // match-parent params.
        View view = View.inflate(context, R.layout.view_error_layout_today, null);
        img = (ImageView) view.findViewById(R.id.view_error_layout_iv_refresh);
        tv = (TextView) view.findViewById(R.id.view_error_layout_tv_content);
        llCode = (LinearLayout) view.findViewById(R.id.view_error_layout_ll_code);
        tvCode = (TextView) view.findViewById(R.id.view_error_layout_tv_code);
        tvErrorId = (TextView) view.findViewById(R.id.view_error_layout_error_id);
        mLlLoading = (LinearLayout) view.findViewById(R.id.view_error_layout_ll_loading);

        setBackgroundColor(0xffffffff);
        // The layout itself is clickable. It therefore takes taps anywhere on the overlay and
        // keeps them from reaching views underneath.
        setOnClickListener(this);
        // The image forwards to the same listener with the image as the view, under the same
        // clickEnable gate. The tap is logged even when it is not forwarded.
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnable && listener != null) {
                    listener.onClick(v);
                }
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        addView(view);
        changeErrorLayoutBgMode(context);
    }

    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        setVisibility(GONE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    @Override
    public void onClick(View v) {
        if (clickEnable && listener != null) {
            listener.onClick(v);
        }
        AESAutoLogHelper.trackViewOnClick(v);
    }

    public void changeErrorLayoutBgMode(Context ctx) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onSkinChanged runs on every attach, so a subclass can reapply its look each time the
        // view returns to a window. It is empty here.
        onSkinChanged();
    }


    public void onSkinChanged() {
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only non-empty arguments change the views. An empty or null argument leaves that row's
     * earlier text and visibility. setErrorType's error, loading and no-data modes hide the code
     * and ID rows again.
     */
    public void setErrorMessage(String strContent, String strCode, String strID) {
        if (!TextUtils.isEmpty(strContent)) {
            tv.setText(strContent);
        }
        if (!TextUtils.isEmpty(strCode)) {
            llCode.setVisibility(View.VISIBLE);
            tvCode.setText(strCode);
        }
        if (!TextUtils.isEmpty(strID)) {
            tvErrorId.setVisibility(View.VISIBLE);
            tvErrorId.setText(strID);
        }
    }

    /**
     * If setting the resource throws, the exception is swallowed and the image keeps what it had.
     */
    public void setErrorImag(int imgResource) {
        try {
            img.setImageResource(imgResource);
        } catch (Exception e) {
        }
    }

    public void setBackShow(boolean isShow) {
        isBackShow = isShow;
    }

    /**
     * Makes the view visible first and then configures one mode. For example,
     * setErrorType(NO_DATA, "x") hides the image and loader, shows "x", and leaves clicks enabled.
     */
    public void setErrorType(int i, String strNoDataContent) {
        setVisibility(View.VISIBLE);
        switch (i) {
            case NETWORK_ERROR:
                mErrorState = NETWORK_ERROR;
                // Both branches use the same image; only the message depends on connectivity.
                if (TDvice.hasInternet()) {
                    tv.setText(R.string.load_error);
                    img.setBackgroundResource(R.mipmap.error_no_order);
                } else {
                    tv.setText(R.string.error_view_network_error_click_to_refresh);
                    img.setBackgroundResource(R.mipmap.error_no_order);
                }
                img.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.GONE);
                tvErrorId.setVisibility(View.GONE);
                mLlLoading.setVisibility(GONE);
                clickEnable = true;
                break;
            case NETWORK_LOADING:
                mErrorState = NETWORK_LOADING;
                mLlLoading.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                // The loading text is set, but tv is hidden just below, so only the loading
                // container shows.
                tv.setText(R.string.error_view_loading);
                tv.setVisibility(GONE);
                llCode.setVisibility(View.GONE);
                tvErrorId.setVisibility(View.GONE);
                clickEnable = false;
                break;
            case HIDE_LAYOUT:
                // No state is assigned here because the setVisibility override sets HIDE_LAYOUT.
                setVisibility(View.GONE);
                break;
            case NO_DATA:
                mErrorState = NO_DATA;
                mLlLoading.setVisibility(GONE);
                img.setVisibility(View.GONE);
                // The parameter shadows the field of the same name, so the field is left
                // unchanged.
                tv.setText(strNoDataContent);
                tv.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.GONE);
                tvErrorId.setVisibility(View.GONE);
                clickEnable = true;
                break;
        }
    }


    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding from outside also resets the state, so isLoading and isLoadError return false for
        // a hidden layout.
        if (visibility == GONE) {
            mErrorState = HIDE_LAYOUT;
        }
        super.setVisibility(visibility);
    }
}
