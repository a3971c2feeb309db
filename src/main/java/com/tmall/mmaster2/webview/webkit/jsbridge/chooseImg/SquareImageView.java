package com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Picker thumbnail that is as high as it is wide, so the grid cells are square.
 */
public class SquareImageView extends TUrlImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
