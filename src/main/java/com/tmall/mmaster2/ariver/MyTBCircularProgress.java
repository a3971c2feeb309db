/*
 * A loading spinner. The constructor inflates a circle and a text into this FrameLayout and
 * centres them. Attaching to a window starts an endless rotation of the circle, and detaching
 * stops it. setProgressText shows the text only when it is non-empty.
 */
package com.tmall.mmaster2.ariver;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.tmall.mmaster2.databinding.MiniMyCircularProgressBinding;

/**
 * 小程序页面 loading：转动的圆圈，中间显示进度文字
 */
public class MyTBCircularProgress extends FrameLayout {

    private MiniMyCircularProgressBinding binding;

    public MyTBCircularProgress(Context context) {
        this(context, null);
    }

    public MyTBCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this view as the parent adds the layout's children straight to it, which lets
        // the loop below reach them through getChildCount; the cast to FrameLayout's LayoutParams
        // holds because their parent is this FrameLayout.
        binding = MiniMyCircularProgressBinding.inflate(LayoutInflater.from(context), this);
        // 圆圈和进度文字叠在中间
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).gravity = Gravity.CENTER;
        }
        // Starts hidden, so only the circle shows until setProgressText gets a non-empty string.
        binding.triverProgressText.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pivot is half the circle's own width and height, so it spins in place. One turn of 0
        // to 360 degrees takes 1000 ms, repeats forever, and the linear interpolator keeps the
        // speed even with no easing.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        binding.wmlCircularProgress.startAnimation(rotate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless rotation; a later attach builds and starts a fresh one.
        binding.wmlCircularProgress.clearAnimation();
        super.onDetachedFromWindow();
    }

    public void setProgressText(String text) {
        // 没有进度文字时只显示圆圈
        binding.triverProgressText.setText(text);
        // An empty or null text hides the view, so the layout falls back to the circle alone.
        binding.triverProgressText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
