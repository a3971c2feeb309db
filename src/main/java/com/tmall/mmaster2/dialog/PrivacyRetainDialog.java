/*
 * Builds a full-width, centred dialog with two buttons. A click on either button is forwarded to
 * an optional callback set by the caller, and the dialog is then dismissed.
 */
package com.tmall.mmaster2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.callback.CommonCallBack;
import com.tmall.mmaster2.databinding.DialogPrivacyRetainBinding;

/**
 * Shown when the privacy statement is declined. It reports through mCommonCallBack: 0 for cancel
 * (leave the app), 1 for confirm (show the statement again).
 */
public class PrivacyRetainDialog extends Dialog implements View.OnClickListener {

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    public PrivacyRetainDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        DialogPrivacyRetainBinding binding = DialogPrivacyRetainBinding.inflate(LayoutInflater.from(context));
        binding.tvCancel.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
        // The no-title feature has to be requested before the content view is set on the next
        // line, because the window refuses feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(binding.getRoot());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕居中
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window width is set to the display width so the dialog spans the screen, while the
        // height stays as the Dialog style gives it.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        if (mCommonCallBack != null) {
            // Any view other than tv_confirm, which here can only be tv_cancel, maps to 0. The
            // callback runs before dismiss and the click tracking.
            mCommonCallBack.callBack(v.getId() == R.id.tv_confirm ? 1 : 0);
        }
        dismiss();
        AESAutoLogHelper.trackViewOnClick(v);
    }
}
