/*
 * Dialog that shows the privacy statement text with two colored, tappable ranges, plus cancel and
 * confirm buttons. Every outcome is reported through CommonCallBack as an int code: 0 for cancel,
 * 1 for confirm, 2 for the first range and 3 for the second. Only the buttons dismiss; tapping a
 * range leaves the dialog open. The public constructor inflates the layout through the private one
 * and then builds the spans in initData(). setCallBack must be called before the user taps
 * anything, because every handler calls mCommonCallBack without a null check.
 */
package com.tmall.mmaster2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.callback.CommonCallBack;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.ResUtils;

public class PrivacyStatementDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "PrivacyStatementDialog";
    private Context mContext;
    private TextView mTvContent, mTvCancel, mTvConfirm;

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {

        mCommonCallBack = callBack;
    }

    /**
     * requestWindowFeature has to precede setContentView, as Android rejects feature requests once
     * content is added.
     */
    private PrivacyStatementDialog(Context context, int themeResId) {
        super(context, themeResId);
        View mView = View.inflate(context, R.layout.dialog_privacy_statement, null);
        initView(mView);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mView);
    }

    public PrivacyStatementDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
        // Must be set before initData(), which passes mContext to ContextCompat.getColor; the
        // private constructor does not set it.
        mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕居中
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View mView) {
        mTvContent = mView.findViewById(R.id.tv_content);
        mTvCancel = mView.findViewById(R.id.tv_cancel);
        mTvConfirm = mView.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // The span offsets below are fixed character positions in this string: [23,33) is 10
        // characters and [34,40) is 6. If the resource text is shorter than 40 characters, setSpan
        // throws IndexOutOfBoundsException, and if the wording shifts, the highlight lands on
        // other text.
        String content = ResUtils.getString(R.string.privacy_statement_info);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan clauseServiceSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.qingePrimary));
        BackgroundColorSpan clauseServiceColorSpan = new BackgroundColorSpan(Color.parseColor("#ffffff"));
        // Foreground color and white background mark the first range, characters 23 to 32.
        builder.setSpan(clauseServiceSpan, 23, 33, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(clauseServiceColorSpan, 23, 33, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan privacyPolicySpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.qingePrimary));
        BackgroundColorSpan privacyPolicyColorSpan = new BackgroundColorSpan(Color.parseColor("#ffffff"));
        // Same styling for the second range, characters 34 to 39.
        builder.setSpan(privacyPolicySpan, 34, 40, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(privacyPolicyColorSpan, 34, 40, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //ClickableSpan 为可点击的文字设置
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d(TAG, "点击");
                mCommonCallBack.callBack(2);
                AESAutoLogHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super also skips ClickableSpan's default link color,
                // so the ForegroundColorSpan color shows and no underline is drawn.
                ds.setUnderlineText(false);
            }

        };
        // Tapping the second range reports code 3.
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d(TAG, "点击");
                mCommonCallBack.callBack(3);
                AESAutoLogHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

        };
        builder.setSpan(clickSpan1, 23, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickSpan2, 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpans.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setText(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel reports 0 and confirm reports 1; both are reported before dismissing.
                mCommonCallBack.callBack(0);
                dismiss();
                break;
            case R.id.tv_confirm:
                mCommonCallBack.callBack(1);
                dismiss();
                break;
            default:
                break;
        }
        AESAutoLogHelper.trackViewOnClick(v);
    }
}
