/*
 * Inflates widget_loading into itself once in the constructor and keeps the binding. setTip
 * changes only the hint, which is shown only when the text is not empty.
 */
package com.tmall.mmaster2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tmall.mmaster2.databinding.WidgetLoadingBinding;

/**
 * Progress spinner with a tip text below it (layout widget_loading).
 */
public class Loading extends FrameLayout {
    private WidgetLoadingBinding binding;

    public Loading(Context context) {
        this(context, null);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = WidgetLoadingBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setTip(String tip) {
        binding.hint.setText(tip);
        // A null or empty tip hides the hint so no blank row is left under the spinner.
        binding.hint.setVisibility(tip == null || tip.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
