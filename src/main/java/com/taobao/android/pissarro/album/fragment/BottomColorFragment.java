/*
 * Bottom bar for graffiti: a ColorSelectorView reports picked colors, an undo button requests
 * graffiti undo, and cancel and confirm buttons end the mode. Colors and undo go to ColorCallback,
 * while cancel and confirm go to OnBottomClickListener. Either listener may be absent, and then
 * those events are dropped.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.view.ColorSelectorView;

public class BottomColorFragment extends BaseFragment implements ColorSelectorView.OnColorCheckedListener, View.OnClickListener {

    /**
     * Alpha pair for the undo button: 0.3 dims it and 1.0 shows it at full strength.
     */
    public static final float DEFAULT_UNABLED_ALPHA = 0.3f;
    public static final float DEFAULT_ENABLED_ALPHA = 1.0f;

    private ColorSelectorView mColorSelectorView;

    private ColorCallback mCallback;

    private OnBottomClickListener mOnBottomClickListener;

    public interface OnBottomClickListener {
        void onClickCancel();

        void onClickOk();
    }

    public interface ColorCallback {

        void onColorSelected(int color);

        void onGraffitiUndo();
    }

    private View mUndoView;

    public void setColorCallback(ColorCallback callback) {
        this.mCallback = callback;
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.mOnBottomClickListener = onBottomClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_color_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUndoView = view.findViewById(R.id.undo);
        // Undo starts dimmed, and the owner raises it through setUndoAlpha. Alpha only changes the
        // look, so taps still reach onGraffitiUndo.
        setUndoAlpha(DEFAULT_UNABLED_ALPHA);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onGraffitiUndo();
                }
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        mColorSelectorView = (ColorSelectorView) view.findViewById(R.id.color_selector);
        // The fragment itself receives color picks and passes them straight to mCallback.
        mColorSelectorView.setOnColorCheckedListener(this);
    }

    @Override
    public void onColorChecked(int color) {
        if(mCallback != null){
            mCallback.onColorSelected(color);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickOk();
            }
        }

        // Both buttons are logged by the autolog helper even when no listener is set.
        AESAutoLogHelper.trackViewOnClick(v);
    }

    /**
     * Needs onViewCreated to have run first, since mUndoView is assigned there.
     */
    public void setUndoAlpha(float alpha){
        ViewCompat.setAlpha(mUndoView, alpha);
    }
}
