package com.tmall.mmaster2.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tmall.mmaster2.databinding.TorchLayoutBinding;

/**
 * The torch switch of the scan screen (torch_layout): the lamp icon, selected while the torch is
 * on, and a tip under it.
 */
public class TorchView extends LinearLayout {
    private final TorchLayoutBinding binding;

    public TorchView(Context context) {
        this(context, null);
    }

    public TorchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        binding = TorchLayoutBinding.inflate(LayoutInflater.from(context), this);
        setTorchState(false);
    }

    public void setTorchState(boolean on) {
        binding.torchImageView.setSelected(on);
        binding.torchTipsView.setText(on ? "轻触关闭" : "轻触照亮");
    }
}
