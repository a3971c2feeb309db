/*
 * Fluent wrapper for a one-button dialog that shows a scrollable message, stretched to the full
 * window width and centered. Setters fill the title, the content text, the button text and a
 * runnable, and confirm() shows it. Pressing OK runs the runnable, dismisses the dialog and clears
 * mDialog, so this instance cannot be shown again.
 */
package com.tmall.mmaster2.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;

public class MessageDetailDialog {

    public static Dialog build(Context context) {
        return new Dialog(context);
    }

    public static class Dialog {
        private android.app.Dialog mDialog;
        private View mRoot;
        private TextView mOkBtn;
        private TextView mTvContent;
        private String mTitle = null;

        private Runnable onOkClick = null;

        public Dialog(Context context) {
            mDialog = new android.app.Dialog(context, R.style.Dialog);
            mRoot = View.inflate(context, R.layout.dialog_message_detail, null);
            mDialog.setContentView(mRoot);
            // Layout params are applied in the constructor, before show(), so the very first
            // display already has full width and wrapped height.
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            mTvContent = mRoot.findViewById(R.id.tv_content);
            mOkBtn = mRoot.findViewById(R.id.tv_confirm);

            mOkBtn.setOnClickListener(v -> {
                if (onOkClick != null) {
                    onOkClick.run();
                }
                // A second tap after dismissal skips dismiss, but the runnable above still runs on
                // every tap.
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                AESAutoLogHelper.trackViewOnClick(v);
            });

        }

        public Dialog setTitle(String title) {
            TextView textView = mRoot.findViewById(R.id.tv_title);
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
            mTitle = title;
            return this;
        }

        public Dialog setMessage(String message) {
            // Turns the two-character sequence backslash-n into a real line break, so "a\\nb" is
            // shown on two lines; a null message throws here.
            String changeMsg = message.replace("\\n", "\n");
            mTvContent.setText(changeMsg);
            // Lets long content scroll inside the TextView itself instead of growing the dialog.
            mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            mTvContent.setVisibility(View.VISIBLE);
            return this;
        }

        public Dialog setOkText(String str) {
            mOkBtn.setText(str);
            return this;
        }


        public Dialog setOnOkClick(Runnable runnable) {
            onOkClick = runnable;
            return this;
        }

        /**
         * Valid only before OK is pressed, since that click sets mDialog to null.
         */
        public void confirm() {
            mDialog.show();
        }
    }

}
