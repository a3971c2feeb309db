/*
 * Stand-in for the host's "follow the app" button. The stand-in has no follow service; the button
 * keeps its state in the preference "favor_<appId>" of the store SPUtils reads.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;

public class PriFavorAction extends PriAction {
    private TextView mTextView;

    public PriFavorAction(Page page) {
        attatchPage(page);
    }

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            final SharedPreferences sp = context.getSharedPreferences("triver", Context.MODE_PRIVATE);
            final String key = "favor_" + (mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "");
            mTextView = new TextView(context);
            int p = CommonUtils.dip2px(context, 8);
            mTextView.setPadding(p, 0, p, 0);
            mTextView.setSelected(sp.getBoolean(key, false));
            mTextView.setText(mTextView.isSelected() ? "已关注" : "+关注");
            mTextView.setOnClickListener(v -> {
                boolean favor = !v.isSelected();
                sp.edit().putBoolean(key, favor).apply();
                v.setSelected(favor);
                mTextView.setText(favor ? "已关注" : "+关注");
            });
        }
        return mTextView;
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }
}
