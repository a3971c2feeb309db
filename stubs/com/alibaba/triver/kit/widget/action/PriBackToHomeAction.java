/* Stand-in for the host's "back to the home page" button, shown on a page that cannot go back: a click steps the app back, to its home page. */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.utils.CommonUtils;

public class PriBackToHomeAction extends PriAction {
    private TextView mTextView;

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            mTextView.setText("首页");
            int p = CommonUtils.dip2px(context, 12);
            mTextView.setPadding(p, 0, p, 0);
            mTextView.setVisibility(View.GONE);
            mTextView.setOnClickListener(v -> {
                if (mPage != null && mPage.getApp() != null) {
                    mPage.getApp().backPressed();
                }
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

    public void show() {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
        }
    }
}
