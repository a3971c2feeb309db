/* Stand-in for the host's text button on the right of the title bar (share, cart, service). */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.utils.CommonUtils;

public class PriRightTextAction extends PriAction {
    private TextView mTextView;

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            mTextView.setTextSize(14);
            int p = CommonUtils.dip2px(context, 8);
            mTextView.setPadding(p, 0, p, 0);
        }
        return mTextView;
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    public void setButton(int textRes, View.OnClickListener listener) {
        if (mTextView != null) {
            mTextView.setText(textRes);
            mTextView.setOnClickListener(listener);
        }
    }
}
