/*
 * Fluent wrapper for an update dialog with two panels. ll_update holds the title, message and
 * OK/cancel buttons, and ll_download holds a progress bar and a percentage label. OK runs its
 * runnable and swaps to the download panel without closing. The caller then feeds setProgress()
 * and finally calls onFinish(). Cancel runs its runnable and dismisses. The close icon and the
 * hide text dismiss without any callback. Several paths set mDialog to null after dismissing, and
 * from then on setProgress() and onFinish() do nothing.
 */
package com.tmall.mmaster2.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;

public class UpdateSoftwareDialog {
    public static Dialog build(Context context) {
        return new Dialog(context);
    }

    public static class Dialog {

        private android.app.Dialog mDialog;
        private View mRoot;
        private TextView mOkBtn;
        private TextView mCancelBtn;
        private ProgressBar mPbDegree;
        private TextView mTvDegree;
        private LinearLayout llUpdate;
        private ImageView mIvClose;
        private TextView mTvHide;
        private ConstraintLayout llDownload;

        private String mTitle = null;

        private Runnable onOkClick = null;
        private Runnable onCancelClick = null;

        public Dialog(Context context) {
            mDialog = new android.app.Dialog(context, R.style.Dialog);
            mRoot = View.inflate(context, R.layout.dialog_update_software, null);
            mDialog.setContentView(mRoot);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            // With the next line, back and outside taps are ignored, so only the dialog's own
            // controls close it.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            llUpdate = mRoot.findViewById(R.id.ll_update);
            llDownload = mRoot.findViewById(R.id.ll_download);
            mOkBtn = mRoot.findViewById(R.id.okBtn);
            mCancelBtn = mRoot.findViewById(R.id.cancelBtn);
            mPbDegree = mRoot.findViewById(R.id.dialog_download_pb_degree);
            mTvDegree = mRoot.findViewById(R.id.dialog_download_tv_degree);
            mIvClose = mRoot.findViewById(R.id.iv_close);
            mTvHide = mRoot.findViewById(R.id.tv_hide);

            mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The runnable runs first, then the dialog switches in place to the progress
                    // panel and stays shown.
                    if (onOkClick != null) {
                        onOkClick.run();
                    }
                    llUpdate.setVisibility(View.GONE);
                    llDownload.setVisibility(View.VISIBLE);
                    AESAutoLogHelper.trackViewOnClick(v);
                }
            });


            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCancelClick != null) {
                        onCancelClick.run();
                    }
                    // Unlike close and hide, this path keeps mDialog non-null, so later
                    // setProgress calls still update the views of the dismissed dialog.
                    mDialog.dismiss();
                    AESAutoLogHelper.trackViewOnClick(v);
                }
            });

            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing mDialog turns later setProgress and onFinish calls into no-ops, and
                    // a second tap skips dismiss.
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    AESAutoLogHelper.trackViewOnClick(v);
                }
            });

            mTvHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    AESAutoLogHelper.trackViewOnClick(v);
                }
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
            TextView textView = mRoot.findViewById(R.id.tv_content);
            // The two-character sequence backslash-n becomes a real line break; a null message
            // throws here.
            String changeMsg = message.replace("\\n", "\n");
            textView.setText(changeMsg);
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            textView.setVisibility(View.VISIBLE);
            return this;
        }

        public Dialog setOkText(String str) {
            mOkBtn.setText(str);
            return this;
        }

        public Dialog setCancelText(String str) {
            mCancelBtn.setText(str);
            return this;
        }


        public Dialog setOnOkClick(Runnable runnable) {
            onOkClick = runnable;
            return this;
        }

        public Dialog setOnCancelClick(Runnable runnable) {
            onCancelClick = runnable;
            return this;
        }

        /**
         * The label always appends a percent sign, so callers pass a percentage: 42 sets the bar
         * to 42 and shows "已完成42%".
         */
        public void setProgress(int progress) {
            if (mDialog != null) {
                mPbDegree.setProgress(progress);
                mTvDegree.setText("已完成" + progress + "%");
            }
        }

        /**
         * Safe to call more than once; only the first call, while mDialog is set, dismisses.
         */
        public void onFinish() {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

        /**
         * There is no title check here, so the title view stays in the layout even when setTitle
         * was never called. The cancel button and separator are removed for good.
         */
        public void alert() {
            ViewGroup cancelBtnParent = (ViewGroup) mCancelBtn.getParent();
            cancelBtnParent.removeView(mCancelBtn);
            cancelBtnParent.removeView(mRoot.findViewById(R.id.sperator));
            mDialog.show();
        }

        /**
         * Must be called while mDialog is still set, that is, before any close, hide or onFinish.
         */
        public void confirm() {
            mCancelBtn.setVisibility(View.VISIBLE);
            mDialog.show();
        }
    }
}
