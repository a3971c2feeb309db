/*
 * Shows a centred dialog for calling a phone number, with cancel and confirm buttons. Confirm
 * opens the system dialer for the stored number, sends an AES click event, and on the first press
 * reveals a tip line whose clickable span asks the server to send the buyer a message. That
 * request is an MTOP POST carrying workcardId and tpId. While it runs, a wait dialog is shown if
 * the hosting Context implements DialogControl. MtopSendMesCallback then hides that wait dialog
 * and writes the outcome into the same tip line.
 */
package com.tmall.mmaster2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.callback.CommonCallBack;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * 电话分机号Dialog
 */
public class PhoneExtensionDialog extends Dialog implements View.OnClickListener {

    private final static String TAG = "PhoneExtensionDialog";

    private CommonCallBack mCommonCallBack;
    private Context mContext;
    private String title;
    private String content;
    private String phone;
    private String workcardId;
    private String tpId;
    private String contentColor;
    private String okColor;


    // 标题
    private TextView tvTitle;
    // 内容
    private TextView tvContent;
    // 取消按钮
    private TextView tvCancel;
    // 确认按钮
    private TextView tvConfirm;
    private TextView tvContact;
    // 短信提示
    private TextView tvMesTips;


    public void setCommonCallBack(CommonCallBack commonCallBack) {
        mCommonCallBack = commonCallBack;
    }

    /**
     * Inflates the layout and wires the listeners before content is set. The no-title feature must
     * be requested before setContentView.
     */
    private PhoneExtensionDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View mView = View.inflate(context, R.layout.dialog_extension_num, null);
        initView(mView);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mView);
    }

    /**
     * Chains to the private constructor so the views exist before initData reads the fields set
     * here. phone, workcardId and tpId are only stored, and are read later when the user presses
     * confirm or taps the tip.
     */
    public PhoneExtensionDialog(Context context, String title, String content, String phone, String workcardId, String tpId, String contentColor, String okColor) {
        this(context, R.style.Dialog);
        mContext = context;
        this.title = title;
        this.content = content;
        this.phone = phone;
        this.workcardId = workcardId;
        this.tpId = tpId;
        this.contentColor = contentColor;
        this.okColor = okColor;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        //获取屏幕信息
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置宽度，屏幕宽度减去30dp
        lp.width = display.getWidth() - DensityUtils.dip2px(30);
        getWindow().setAttributes(lp);
    }

    private void initView(View mView) {
        tvTitle = mView.findViewById(R.id.tv_title);
        tvContent = mView.findViewById(R.id.tv_message);
        tvCancel = mView.findViewById(R.id.tv_cancel);
        tvConfirm = mView.findViewById(R.id.tv_confirm);
        tvMesTips = mView.findViewById(R.id.tv_tips);
    }

    private void initData() {
        // A null title or content shows as the text "null" because of the concatenation. A colour
        // is applied only when given and must be a string Color.parseColor accepts.
        tvTitle.setText(title + "");
        if (!TextUtils.isEmpty(contentColor)) {
            tvContent.setTextColor(Color.parseColor(contentColor));
        }
        tvContent.setText(content + "");
        if (!TextUtils.isEmpty(okColor)) {
            tvConfirm.setTextColor(Color.parseColor(okColor));
        }
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    private void showMesTips() {
        String string = ResUtils.getString(R.string.send_mes_tips);
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // The colour, background and click spans all cover indices 10 up to but not including 16
        // of the string resource. That resource must therefore be at least 16 characters long, or
        // setSpan throws.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue)), 10, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(mContext, R.color.white)), 10, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Each tap reports 1 to the CommonCallBack and then starts a new request, so
            // setCommonCallBack is expected to have been called before the tip can be tapped.
            @Override
            public void onClick(View view) {
                Log.d(TAG, "点击");
                mCommonCallBack.callBack(1);
                sendMes();
                AESAutoLogHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the span
        // would not respond.
        tvMesTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvMesTips.setText(builder);
    }

    private void sendMes() {
        Log.d(TAG, "checkUpdate");
        // The wait dialog depends on the Context type. When the dialog was created with a Context
        // that does not implement DialogControl, the request runs with no progress indicator.
        if (mContext instanceof DialogControl) {
            ((DialogControl) mContext).showWaitDialog();
        }

        // The TypeReference keeps the full generic type MtopResultPojo<String> for parsing the
        // reply, which goes to MtopSendMesCallback.
        new MMtop<MtopResultPojo<String>>()
                .api("mtop.supplychain.msf.telephone.sendBuyerMessage")
                .setResultType(new TypeReference<MtopResultPojo<String>>() {
                }.getType())
                .data("workcardId", workcardId)
                .data("tpId", tpId)
                .requestMethod(MethodEnum.POST)
                .callback(new MtopSendMesCallback())
                .request();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // ACTION_DIAL only fills the dialer with "tel:" plus the stored number; the user
                // still places the call. The dialog itself stays open.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                getContext().startActivity(intent);
                // The click event carries c1 only when workcardId is non-empty; otherwise an empty
                // property map is sent.
                Map<String, String> properties = new HashMap<>();
                if (!TextUtils.isEmpty(workcardId)) {
                    properties.put("c1", workcardId);
                }
                AES.sendClickEvent("call_private_phone", properties);
                // The tip is built only while it is still GONE. Later confirm presses therefore
                // neither rebuild the span nor overwrite a result message already shown.
                if (tvMesTips.getVisibility() == View.GONE) {
                    tvMesTips.setVisibility(View.VISIBLE);
                    showMesTips();
                }
                break;
            default:
                break;
        }
        AESAutoLogHelper.trackViewOnClick(view);
    }

    public class MtopSendMesCallback extends BaseMtopCallback<MtopResultPojo<String>> {

        @Override
        public void onFinish(boolean success, MtopResultPojo<String> result, MMtop<MtopResultPojo<String>> self, MtopException error) {
            // The wait dialog is hidden in every outcome, matching the show in sendMes.
            if (mContext instanceof DialogControl) {
                ((DialogControl) mContext).hideWaitDialog();
            }

            // Success needs a non-null result whose isSuccess is true. Any other reply shows the
            // error's message, or a fixed already-sent text when that message is empty, both in
            // the tip line and as a toast.
            if (result != null && result.isSuccess()) {
                tvMesTips.setText(ResUtils.getString(R.string.mes_has_send_tips));
            } else {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    tvMesTips.setText(error.getMessage());
                    ToastUtil.showToast(error.getMessage());
                } else {
                    tvMesTips.setText("已经发送过短信，请勿重复发送");
                    ToastUtil.showToast("已经发送过短信，请勿重复发送");
                }
            }
        }
    }
}
