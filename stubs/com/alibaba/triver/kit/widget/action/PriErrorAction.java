/*
 * Stand-in for the host's error view: the error message and code, and a button that reloads the
 * page. fullScreen centres it in the whole screen (app errors) rather than near the top (page errors).
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.utils.CommonUtils;

public class PriErrorAction extends PriAction {
    private LinearLayout mView;
    private TextView mMessage;

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = new LinearLayout(context);
            mView.setOrientation(LinearLayout.VERTICAL);
            mView.setBackgroundColor(Color.WHITE);
            mView.setClickable(true);
            mMessage = new TextView(context);
            mMessage.setGravity(Gravity.CENTER);
            mMessage.setTextColor(Color.DKGRAY);
            mView.addView(mMessage);
            Button reload = new Button(context);
            reload.setText("重新加载");
            reload.setOnClickListener(v -> {
                if (mPage != null) {
                    mPage.reload();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = CommonUtils.dip2px(context, 16);
            mView.addView(reload, lp);
        }
        return mView;
    }

    public void showErrorInfo(ErrorInfo errorInfo, boolean fullScreen) {
        if (mView == null) {
            return;
        }
        mView.setGravity(Gravity.CENTER_HORIZONTAL | (fullScreen ? Gravity.CENTER_VERTICAL : Gravity.TOP));
        int top = fullScreen ? 0 : CommonUtils.dip2px(mView.getContext(), 120);
        mView.setPadding(0, top, 0, 0);
        mMessage.setText(errorInfo == null ? "" : errorInfo.errorMsg + "\n(" + errorInfo.errorCode + ")");
    }
}
