/*
 * Presents a bottom-anchored dialog where the user picks one of two roles, 1 for worker or 2 for
 * assistant, and confirms the choice. build returns the inner Dialog wrapper, whose setters chain
 * so a caller can preselect a role and attach OK and cancel actions before confirm() shows it. The
 * two radio buttons are kept exclusive by their own change listeners, which also record roleType.
 * On confirm, the chosen role goes to the CommonCallBack, then the OK runnable runs, and then the
 * window is dismissed and its reference dropped.
 */
package com.tmall.mmaster2.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.accs.ACCSClient;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.callback.CommonCallBack;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.utils.ToastUtil;

public class ChangeRoleDialog {

    public static Dialog build(Context context) {
        return new Dialog(context);
    }

    public static class Dialog {

        /**
         * This is cleared after a close or a confirm, so each wrapper shows its dialog once. Build
         * a new wrapper to ask again.
         */
        private android.app.Dialog mDialog;
        private View mRoot;

        private Runnable onOkClick = null;
        private Runnable onCancelClick = null;

        private ImageView ivClose;
        private TextView tvConfirm;
        private LinearLayout llWorker;
        private RadioButton rbWorker;
        private LinearLayout llAssistant;
        private RadioButton rbAssistant;

        // 角色
        private int roleType;

        private CommonCallBack mCommonCallBack;

        public void setCallBack(CommonCallBack commonCallBack) {
            mCommonCallBack = commonCallBack;
        }

        public Dialog(Context context) {
            mDialog = new android.app.Dialog(context, R.style.Dialog);
            mRoot = View.inflate(context, R.layout.dialog_role_change, null);
            mDialog.setContentView(mRoot);
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // The dialog is full width, sized to its content and pinned to the bottom edge. With
            // cancelling turned off, back presses and outside taps cannot close it, so only the
            // close icon or a valid confirm ends it.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(params);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            ivClose = mRoot.findViewById(R.id.iv_close);
            tvConfirm = mRoot.findViewById(R.id.tv_confirm);
            llWorker = mRoot.findViewById(R.id.ll_worker);
            rbWorker = mRoot.findViewById(R.id.rb_worker);
            llAssistant = mRoot.findViewById(R.id.ll_assistant);
            rbAssistant = mRoot.findViewById(R.id.rb_assistant);

            // Tapping either row checks its radio button, which fires the change listeners below.
            llWorker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rbWorker.setChecked(true);
                    AESAutoLogHelper.trackViewOnClick(view);
                }
            });
            llAssistant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rbAssistant.setChecked(true);
                    AESAutoLogHelper.trackViewOnClick(view);
                }
            });

            // Exclusivity is kept by hand here: checking one button clears the other and stores
            // its role number. Unchecking also fires this listener with b false, which changes
            // nothing but is still logged.
            rbWorker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        rbAssistant.setChecked(false);
                        roleType = 1;
                    }
                    AESAutoLogHelper.trackViewOnClick(compoundButton);
                }
            });

            rbAssistant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        rbWorker.setChecked(false);
                        roleType = 2;
                    }
                    AESAutoLogHelper.trackViewOnClick(compoundButton);
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel runnable runs before dismissal, and the CommonCallBack is not
                    // called, so closing reports no role.
                    if (onCancelClick != null)
                        onCancelClick.run();
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    AESAutoLogHelper.trackViewOnClick(view);
                }
            });


            tvConfirm.setOnClickListener(view -> {
                // If neither button is checked, a toast asks for a choice and the dialog stays
                // open. This happens, for example, when setRole got a value other than 1 or 2 and
                // the user touched nothing.
                if (!rbWorker.isChecked() && !rbAssistant.isChecked()) {
                    ToastUtil.showToast("请选择角色");
                    AESAutoLogHelper.trackViewOnClick(view);
                    return;
                }

                // The order is callback with the role, then the OK runnable, then dismissal, so
                // both see the dialog still open.
                if (mCommonCallBack != null)
                    mCommonCallBack.callBack(roleType);

                if (onOkClick != null)
                    onOkClick.run();
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                AESAutoLogHelper.trackViewOnClick(view);
            });


        }

        /**
         * Stores the value first, then checks the matching button, whose listener writes the same
         * value again and logs a tracking event. Any other value is kept in roleType but leaves
         * both buttons unchecked.
         */
        public Dialog setRole(int roleType) {
            this.roleType = roleType;
            switch (roleType) {
                case 1:
                    rbWorker.setChecked(true);
                    break;
                case 2:
                    rbAssistant.setChecked(true);
                    break;
                default:
                    break;
            }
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


        /**
         * Call this after the setters. It only shows the dialog and resets no button state.
         */
        public void confirm() {
            mDialog.show();
        }


        /**
         * 绑定ACCS用户
         */
        private void bindAccsUser() {

            try {
                // Binds the ACCS client named "default" to the account id from the theme config.
                // It skips the bind when there is no config or the id is empty, and swallows any
                // exception from the lookup or the bind.
                MsfConfigInfoBean msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.accountId)) {
                    ACCSClient.getAccsClient("default").bindUser(msfThemeConfig.accountId);
                }
            } catch (Exception e) {
            }

        }

        /**
         * 移除ACCS用户
         */
        private void removeAccsUser() {
            try {
                // Unbinds the user from the same "default" client. Failures are swallowed, so
                // callers get no signal either way.
                ACCSClient.getAccsClient("default").unbindUser();
            } catch (Exception e) {
            }
        }

    }
}
