/*
 * Builds a modal dialog offering three actions, described in the comments as completing info,
 * logging out and scanning to register. Each action runs its optional Runnable and then dismisses
 * the dialog. build returns the inner Dialog wrapper, whose setters return the wrapper so the
 * title, message, button texts and callbacks can be chained before confirm(). confirm() first
 * calls prepare(), which removes the title view when no title was set, and then shows the dialog.
 */
package com.tmall.mmaster2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;

public class RegisterDialogBuilder {

    public static Dialog build(Context context) {
        return new Dialog(context);
    }

    public static class Dialog {

        private android.app.Dialog mDialog;
        private View mRoot;

        private String mTitle = null;
        private Runnable onOkClick = null;
        private Runnable onCancelClick = null;
        private Runnable scanRegisterClick = null;

        private TextView tvPerfectInfo;
        private TextView tvLoginOut;
        private TextView tvScanRegister;

        public Dialog(Context context) {
            mDialog = new android.app.Dialog(context, R.style.Dialog);
            mRoot = View.inflate(context, R.layout.dialog_assistant_register, null);

            mDialog.setContentView(mRoot);
            // Back presses and outside taps are ignored, so one of the three buttons is the only
            // way to close the dialog.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            tvPerfectInfo = mRoot.findViewById(R.id.tv_perfect_info);
            tvLoginOut = mRoot.findViewById(R.id.tv_login_out);
            tvScanRegister = mRoot.findViewById(R.id.tv_scan_register);

            tvPerfectInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The runnable runs before dismiss, so it still sees the dialog open. When no
                    // runnable was set, the button just closes the dialog.
                    if (onOkClick != null)
                        onOkClick.run();
                    mDialog.dismiss();
                    AESAutoLogHelper.trackViewOnClick(view);
                }
            });
            tvLoginOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCancelClick != null)
                        onCancelClick.run();
                    mDialog.dismiss();
                    AESAutoLogHelper.trackViewOnClick(view);
                }
            });
            tvScanRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (scanRegisterClick != null)
                        scanRegisterClick.run();
                    mDialog.dismiss();
                    AESAutoLogHelper.trackViewOnClick(view);
                }
            });
        }

        /**
         * Makes the title visible and records it in mTitle. Passing null still leaves mTitle null,
         * so prepare removes the title view anyway.
         */
        public Dialog setTitle(String title) {
            TextView titleText = mRoot.findViewById(R.id.title);
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            mTitle = title;
            return this;
        }

        /**
         * size is read as dip through COMPLEX_UNIT_DIP, while padding goes straight to setPadding,
         * which takes pixels, and is applied to all four sides.
         */
        public Dialog setTitle(String title, int gravity, int size, int padding) {
            TextView titleText = mRoot.findViewById(R.id.title);
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            titleText.setGravity(gravity);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            titleText.setPadding(padding, padding, padding, padding);
            mTitle = title;
            return this;
        }

        /**
         * The message view is never removed by prepare; this only fills it and makes it visible.
         */
        public Dialog setMessage(String text) {
            TextView messageText = mRoot.findViewById(R.id.message);
            messageText.setText(text);
            messageText.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * The four padding values go to setPadding as pixels.
         */
        public Dialog setMessage(String text, int gravity, int left, int top, int right, int bottom) {
            TextView messageText = mRoot.findViewById(R.id.message);
            messageText.setText(text);
            messageText.setGravity(gravity);
            messageText.setPadding(left, top, right, bottom);
            messageText.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * 设置完善信息按钮文字
         */
        public Dialog setOkText(String okText) {
            tvPerfectInfo.setText(okText);
            return this;
        }

        /**
         * A null or empty okColor keeps the layout's colour. Other strings go to Color.parseColor,
         * which throws for formats it does not recognise.
         */
        public Dialog setOkTextColor(String okColor) {
            if (!TextUtils.isEmpty(okColor)) {
                tvPerfectInfo.setTextColor(Color.parseColor(okColor));
            }
            return this;
        }

        /**
         * 设置退出登录按钮文字
         */
        public Dialog setCancelText(String cancelText) {
            tvLoginOut.setText(cancelText);
            return this;
        }

        /**
         * 设置扫一扫文字
         */
        public Dialog setScanText(String cancelText) {
            tvScanRegister.setText(cancelText);
            return this;
        }


        public Dialog setOnOkClick(Runnable runner) {
            onOkClick = runner;
            return this;
        }

        public Dialog setOnCancelClick(Runnable runner) {
            onCancelClick = runner;
            return this;
        }

        public Dialog setonScanRegisterClick(Runnable runner) {
            scanRegisterClick = runner;
            return this;
        }

        /**
         * Set any title before calling this. prepare detaches an untitled title view from its
         * parent, and after that findViewById no longer finds it for setTitle.
         */
        public void confirm() {
            prepare();
            mDialog.show();
        }

        private void prepare() {
            // mTitle stays null until setTitle is called. In that case the title view is taken out
            // of its parent rather than just hidden.
            if (mTitle == null) {
                View title = mRoot.findViewById(R.id.title);
                if (title != null) {
                    ((ViewGroup) title.getParent()).removeView(title);
                }
            }
        }

    }
}
