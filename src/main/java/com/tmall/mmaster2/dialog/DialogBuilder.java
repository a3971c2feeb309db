/*
 * Fluent wrapper around an android.app.Dialog inflated from R.layout.dialog. Setters fill in the
 * title, message, button texts and colors, and the runnables for the two buttons; alert() or
 * confirm() then shows it. Both buttons run their runnable and then dismiss. Back and outside
 * touches are disabled, so only the buttons close it. Before showing, prepare() drops the title
 * view when no title was set, and alert() also removes the cancel button and its separator from
 * the layout.
 */
package com.tmall.mmaster2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;

public class DialogBuilder {
    /**
     * Each call inflates a fresh layout, so one builder chain maps to exactly one dialog window.
     */
    public static Dialog build(Context context) {
        return new Dialog(context);
    }

    public static class Dialog {
        private android.app.Dialog mDialog;
        private View mRoot;
        private TextView mOkBtn;
        private TextView mCancelBtn;
        /**
         * Set only by setTitle; prepare() reads it to decide whether the title view stays in the
         * layout.
         */
        private String mTitle = null;

        private Runnable onOkClick = null;
        private Runnable onCancelClick = null;

        public Dialog(Context context) {
            mDialog = new android.app.Dialog(context, R.style.Dialog);
            mRoot = View.inflate(context, R.layout.dialog, null);
            mDialog.setContentView(mRoot);
            // Together with the next line, the back key and taps outside do nothing, so a button
            // press is the only way out.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            mOkBtn = mRoot.findViewById(R.id.okBtn);
            mCancelBtn = mRoot.findViewById(R.id.cancelBtn);

            mOkBtn.setOnClickListener(v -> {
                // The runnable runs before dismiss; if it throws, the dialog stays open.
                if (onOkClick != null) {
                    onOkClick.run();
                }
                mDialog.dismiss();
                AESAutoLogHelper.trackViewOnClick(v);
            });

            mCancelBtn.setOnClickListener(v -> {
                if (onCancelClick != null) {
                    onCancelClick.run();
                }
                mDialog.dismiss();
                AESAutoLogHelper.trackViewOnClick(v);
            });
        }

        public Dialog setTitle(String title) {
            TextView textView = mRoot.findViewById(R.id.title);
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
            // Passing null leaves mTitle null, so prepare() still removes the title view even
            // though it was just made visible.
            mTitle = title;
            return this;
        }

        public Dialog setMessage(String message) {
            TextView textView = mRoot.findViewById(R.id.message);
            textView.setText(message);
            textView.setVisibility(View.VISIBLE);
            return this;
        }

        /** Title with its gravity, text size in sp and top padding in px. */
        public Dialog setTitle(String title, int gravity, int textSizeSp, int paddingTop) {
            // Goes through the simple setTitle first, so mTitle is recorded and the view shown,
            // then the styling overrides the layout's values; setTextSize(float) treats the size
            // as sp.
            setTitle(title);
            TextView textView = mRoot.findViewById(R.id.title);
            textView.setGravity(gravity);
            textView.setTextSize(textSizeSp);
            textView.setPadding(textView.getPaddingLeft(), paddingTop, textView.getPaddingRight(), textView.getPaddingBottom());
            return this;
        }

        /** Message with its gravity and padding (left, top, right, bottom) in px. */
        public Dialog setMessage(String message, int gravity, int left, int top, int right, int bottom) {
            setMessage(message);
            TextView textView = mRoot.findViewById(R.id.message);
            textView.setGravity(gravity);
            textView.setPadding(left, top, right, bottom);
            return this;
        }

        public Dialog setMessage(String message, String color, int gravity, int left, int top, int right, int bottom) {
            TextView textView = mRoot.findViewById(R.id.message);
            // Color.parseColor throws IllegalArgumentException for text it cannot parse; unlike
            // setOkTextColor, there is no empty-string guard here.
            textView.setTextColor(Color.parseColor(color));
            return setMessage(message, gravity, left, top, right, bottom);
        }

        public Dialog setOkText(String str) {
            mOkBtn.setText(str);
            return this;
        }

        public Dialog setOkTextColor(String str) {
            // A null or empty color leaves the button's layout color in place.
            if (!TextUtils.isEmpty(str)) {
                mOkBtn.setTextColor(Color.parseColor(str));
            }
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

        public void alert() {
            prepare();
            // remove cancel
            ViewGroup cancelBtnParent = (ViewGroup) mCancelBtn.getParent();
            cancelBtnParent.removeView(mCancelBtn);
            cancelBtnParent.removeView(mRoot.findViewById(R.id.sperator));
            mDialog.show();
        }

        public void confirm() {
            prepare();
            // Forces the cancel button visible regardless of its state in the layout.
            mCancelBtn.setVisibility(View.VISIBLE);
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            });
            mDialog.show();
        }

        private void prepare() {
            // The null check covers a repeated show, because after the first removal findViewById
            // no longer finds the title.
            if (mTitle == null) {
                View titleView = mRoot.findViewById(R.id.title);
                if (titleView != null) {
                    ViewGroup parent = (ViewGroup) titleView.getParent();
                    parent.removeView(titleView);
                }
            }
        }
    }

}
