/*
 * A title-bar back action whose button is a 35dp square frame, with a 9dp left margin and a
 * centred 19dp grey back icon. getView builds the frame once and returns the same instance after
 * that. The click listener is attached to the whole frame, so the action must be asked for its
 * view before setOnBackClickListener has any effect.
 */
package com.tmall.mmaster2.ariver;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.tmall.mmaster2.R;

public class MyPriBackAction extends Action implements IBackableAction {

    private ImageView mImageView;
    private FrameLayout frameLayout;

    @Override
    public View getView(Context context) {
        // The view is built lazily and cached, so later calls ignore their context argument.
        if (frameLayout == null) {
            frameLayout = new FrameLayout(context);
            int width = CommonUtils.dip2px(context, 35);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            layoutParams.setMargins(CommonUtils.dip2px(context, 9), 0, 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            int w = CommonUtils.dip2px(context, 19);
            int h = CommonUtils.dip2px(context, 19);
            mImageView = new ImageView(context);
            mImageView.setContentDescription("返回");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.gravity = Gravity.CENTER;
            frameLayout.addView(mImageView, lp);
            mImageView.setImageResource(R.drawable.ic_back_grey);
        }
        return frameLayout;
    }

    @Override
    public void setStyle(String style) {
        // The style argument is ignored and the same grey icon is always set. Before getView is
        // called, the call does nothing.
        if (mImageView != null) {
            mImageView.setImageResource(R.drawable.ic_back_grey);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener clickListener) {
        // A listener passed before getView is dropped, because the frame does not exist yet.
        if (frameLayout != null) {
            frameLayout.setOnClickListener(clickListener);
        }
    }


}
