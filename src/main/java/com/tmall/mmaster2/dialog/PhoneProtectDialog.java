/*
 * Dialog offering to call a given phone number. The close icon just dismisses. The contact text
 * opens the dialer with a tel: URI, sends a "call_private_phone" click event carrying the task id
 * under "c1" when one is set, and then dismisses. The public constructors delegate to a private
 * one that inflates the layout and wires the listeners before phone is assigned. This works
 * because phone is read only when a click happens. onCreate centers the window and stretches it to
 * the display width.
 */
package com.tmall.mmaster2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.callback.CommonCallBack;

import java.util.HashMap;
import java.util.Map;

public class PhoneProtectDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "PhoneProtectDialog";
    private Context mContext;
    private ImageView ivClose;
    private TextView tvContact;
    private String phone;
    private String identifyTaskId;

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {

        mCommonCallBack = callBack;
    }

    /**
     * Builds the view tree and listeners; requestWindowFeature has to come before setContentView,
     * as Android rejects feature requests once content is added.
     */
    private PhoneProtectDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View mView = View.inflate(context, R.layout.dialog_phone_protect, null);
        initView(mView);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mView);
    }

    public PhoneProtectDialog(@NonNull Context context, String phone) {
        this(context, R.style.Dialog);
        mContext = context;
        this.phone = phone;
    }

    /**
     * Same as the two-argument form, but also keeps a task id that is attached to the click event.
     */
    public PhoneProtectDialog(@NonNull Context context, String phone, String id) {
        this(context, R.style.Dialog);
        mContext = context;
        this.phone = phone;
        this.identifyTaskId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕居中
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is the full display width in pixels, so the dialog spans the screen horizontally.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View mView) {
        ivClose = mView.findViewById(R.id.iv_close);
        tvContact = mView.findViewById(R.id.tv_contact);
    }

    private void initListener() {
        ivClose.setOnClickListener(this);
        tvContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                //取消
                dismiss();
                break;
            case R.id.tv_contact:
                //拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                getContext().startActivity(intent);
                Map<String, String> args = new HashMap<>();
                // Without a task id, the event is still sent, with an empty argument map.
                if (!TextUtils.isEmpty(identifyTaskId)) {
                    args.put("c1", identifyTaskId);
                }
                AES.sendClickEvent("call_private_phone", args);
                dismiss();
                break;
            default:
                break;
        }
        // Runs for every click, including ids that fall to the default branch.
        AESAutoLogHelper.trackViewOnClick(v);
    }
}
