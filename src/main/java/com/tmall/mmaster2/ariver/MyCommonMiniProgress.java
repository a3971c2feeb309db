/*
 * A vertical LinearLayout that inflates layout_mini_progress and shows a single text line in
 * tv_mini_progress. Each setter stores its value and then calls updateView, which applies the
 * current text, size, colour and alpha to the views again. The text colour comes from the
 * mini_progress_color resource until setTextColor replaces it.
 */
package com.tmall.mmaster2.ariver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tmall.mmaster2.R;

public class MyCommonMiniProgress extends LinearLayout {

    /**
     * This stays null until setProgressText is called, and while it is null updateView leaves the
     * inflated text as it is.
     */
    private String mProgressText;
    private int mTextSize;
    private int mTextColor;
    /**
     * Nothing else in this class changes this value, so updateView always sets the layout's alpha
     * back to fully opaque.
     */
    private float mAlpha = 1.0f;
    private TextView mTextView;

    public MyCommonMiniProgress(Context context) {
        this(context, null);
    }

    public MyCommonMiniProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCommonMiniProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout is inflated before the TextView lookup, and both happen before updateView,
        // which needs mTextView to be set.
        View.inflate(context, R.layout.layout_mini_progress, this);
        mTextView = (TextView) findViewById(R.id.tv_mini_progress);

        setOrientation(VERTICAL);
        initAttr(context, attrs, defStyle);
        updateView();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyle) {
        // The attrs and defStyle arguments are not read, so the colour always starts from the
        // resource.
        mTextColor = ContextCompat.getColor(getContext(), R.color.mini_progress_color);
        mAlpha = 1.0f;
    }

    private void updateView() {
        if (mProgressText != null) {
            mTextView.setText(mProgressText);
        }
        // Size is in raw pixels. mTextSize stays 0 until setTextSize is called; 0 keeps the layout size.
        if (mTextSize > 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        mTextView.setTextColor(mTextColor);
        setAlpha(mAlpha);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who);
    }

    public void setProgressText(String text) {
        this.mProgressText = text;
        updateView();
    }

    public void setTextSize(int size) {
        this.mTextSize = size;
        updateView();
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
        updateView();
    }
}
