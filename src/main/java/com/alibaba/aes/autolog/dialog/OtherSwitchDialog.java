/*
 * Centered, full-width prompt with cancel and confirm buttons and a do-not-ask checkbox, shown by
 * DialogStatusObservable when overlay permission is missing. Confirm reports 1 through the
 * callback; cancel reports 0 and, if the checkbox was ticked, first disables further asking on the
 * DialogStatusObservable singleton. Both buttons dismiss the dialog, and a missing callback is
 * tolerated.
 */
package com.alibaba.aes.autolog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.aes.R;
import com.alibaba.aes.autolog.callback.CommonCallback;

public class OtherSwitchDialog extends Dialog {

    private static final String TAG = OtherSwitchDialog.class.getSimpleName();
    private TextView tvCancel;
    private TextView tvConfirm;
    private CheckBox cbNoAsking;
    /**
     * Mirrors the checkbox state; only the cancel button reads it, so ticking the box and then
     * confirming has no effect.
     */
    private boolean isNoAskingChecked;
    private CommonCallback mCommonCallBack;


    public void setCallBack(CommonCallback callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * Constructor.
     *
     * @param context     context
     * @param defStyleRes style resource
     */
    private OtherSwitchDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        // Views are inflated and bound here, before the public constructor calls initListener,
        // which needs them; requestWindowFeature must come before setContentView.
        View convertView = View.inflate(context, R.layout.aes_dialog_heat_hint, null);
        initView(convertView);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(convertView);
    }

    public OtherSwitchDialog(Context context) {
        this(context, R.style.AesDialog);
        initListener();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centres the dialog and sizes its window to the full display width when it is first
        // shown.
        this.getWindow().setGravity(Gravity.CENTER);
        /*得到当前屏幕的尺寸*/
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        /*得到对话框的布局参数，并且设置*/
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
    }


    private void initView(View convertView) {
        tvCancel = (TextView) convertView.findViewById(R.id.aes_tv_cancel);
        tvConfirm = (TextView) convertView.findViewById(R.id.aes_tv_confirm);
        cbNoAsking = (CheckBox) convertView.findViewById(R.id.aes_cb_no_asking);
    }

    private void initListener() {
        cbNoAsking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isNoAskingChecked = isChecked;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNoAskingChecked) {
                    // Set before the callback runs so the callback in DialogStatusObservable sees
                    // the flag and shuts the heat map down.
                    DialogStatusObservable.getInstance().setNoAsking(true);
                }
                if (mCommonCallBack != null) {
                    mCommonCallBack.callBack(0);
                }
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonCallBack != null) {
                    mCommonCallBack.callBack(1);
                }
                dismiss();
            }
        });
    }
}
