/*
 * A title-bar close action built as a lazily created 42dp icon with padding and a 12dp right
 * margin. By default a click finishes the hosting Activity and records the click.
 * setOnCloseClickListener replaces that default listener, but only once getView has created the
 * icon. The page given to attatchPage is kept and also passed to the base Action.
 */
package com.tmall.mmaster2.ariver;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.tmall.mmaster2.R;

public class MyPriCloseAction extends Action implements ICloseableAction {

    private ImageView mImageView;
    private Page mPage;

    @Override
    public View getView(final Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setContentDescription("关闭");
            mImageView.setImageResource(R.drawable.triver_loading_close);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 42), CommonUtils.dip2px(context, 42));
            layoutParams.setMargins(0, 0, CommonUtils.dip2px(context, 12), 0);
            mImageView.setPadding(CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context, 5), CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context, 5));
            mImageView.setLayoutParams(layoutParams);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the context is not an Activity, the click is only recorded and nothing is
                    // closed.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    AESAutoLogHelper.trackViewOnClick(v);
                }
            });
        }
        return mImageView;
    }


    @Override
    public void attatchPage(Page page) {
        mPage = page;
        super.attatchPage(page);
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener clickListener) {
        // The new listener replaces the default finish-the-Activity behaviour. If getView has not
        // been called yet, the listener is ignored.
        if (mImageView != null) {
            mImageView.setOnClickListener(clickListener);
        }
    }

}
