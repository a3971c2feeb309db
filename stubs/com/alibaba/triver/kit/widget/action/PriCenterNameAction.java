/* Stand-in for the host's centred page title: a single-line text showing the name the title view hands to it. */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.widget.action.IAppNameAction;

public class PriCenterNameAction extends PriAction implements IAppNameAction {
    private TextView mTextView;

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            mTextView.setTextSize(17);
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return mTextView;
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
        }
    }
}
