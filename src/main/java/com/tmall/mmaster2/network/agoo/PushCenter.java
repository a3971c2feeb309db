/*
 * Switches push delivery between the app's two roles. For a worker it sets the agoo alias to the
 * logged-in user id, registering the device with TaobaoRegister first if no registration has
 * succeeded yet, and it unbinds the ACCS user. For an assistant it removes the alias and binds the
 * ACCS client to the account id from the cached theme config. Both flows use the ACCS client named
 * "default". Every outcome is only logged or ignored, so callers get no result back.
 */
package com.tmall.mmaster2.network.agoo;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;

public class PushCenter {
    private static final String TAG = "PushCenter";
    /**
     * Created lazily by getInstance. The second null check inside the class lock keeps two racing
     * first callers from each building an instance.
     */
    private static PushCenter instance;

    private PushCenter() {
    }

    public static PushCenter getInstance() {
        if (instance == null) {
            synchronized (PushCenter.class) {
                if (instance == null) {
                    instance = new PushCenter();
                }
            }
        }
        return instance;
    }


    /**
     * 切换到工作者
     */
    public void bindWorker() {
        //绑定aogo
        setAlias(AppInfo.getApplication());

        //解绑accs
        removeAccsUser();

    }

    /**
     * 切换到管家
     */
    public void bindAssistant() {
        //解绑agoo
        removeAlias(AppInfo.getApplication());

        //绑定accs
        bindAccsUser();

    }

    /**
     * Returns at once when no user id is available. When registration has already succeeded, the
     * alias is set directly. Otherwise the device registers under the "default" tag with the app
     * key and ttid, and the alias is set from onSuccess, so it is applied only once a device token
     * exists. A registration failure or an AccsException is logged and leaves the alias unset.
     */
    public void setAlias(final Context context) {
        // Read once and captured, so the callback applies the id of the user logged in when this
        // call began.
        final String alias = Login.getUserId();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (TaobaoRegister.isRegisterSuccess()) {
            setAlias(context, alias);
            return;
        }
        try {
            TaobaoRegister.register(AppInfo.getApplication(),
                    "default",
                    AppInfo.getAppkey(),
                    null,
                    AppInfo.getTTid(),
                    new IRegister() {
                @Override
                public void onSuccess(String deviceToken) {
                    Log.d(TAG, "agoo注册成功, deviceToken=" + deviceToken);
                    PushCenter.this.setAlias(context, alias);
                }

                @Override
                public void onFailure(String errCode, String errDesc) {
                    Log.d(TAG, "agoo注册失败, errCode=" + errCode + ", errDesc" + errDesc);
                }
            });
        } catch (AccsException e) {
            Log.d(TAG, "agoo初始化失败", e);
        }
    }

    private void setAlias(Context context, String alias) {
        TaobaoRegister.setAlias(context, alias, agooNickCallback);
    }

    /**
     * No login or registration check is made here. The result reaches the shared callback, whose
     * log text says setAlias for removals too.
     */
    public void removeAlias(Context context) {
        TaobaoRegister.removeAlias(context, agooNickCallback);
    }


    /**
     * Shared by both setAlias and removeAlias. The failure code and message are not logged.
     */
    private final ICallback agooNickCallback = new ICallback() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "agoo setAlias success!");
        }

        @Override
        public void onFailure(String s, String s1) {
            Log.d(TAG, "agoo setAlias fail!");
        }
    };

    /**
     * Returns silently when the theme config has not been loaded or has no accountId. Any
     * exception is swallowed, so bindAssistant never throws from here.
     */
    private void bindAccsUser() {
        try {
            MsfConfigInfoBean msfConfigInfoBean = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
            if (msfConfigInfoBean == null) {
                return;
            }
            if (!TextUtils.isEmpty(msfConfigInfoBean.accountId)) {
                ACCSClient.getAccsClient("default").bindUser(msfConfigInfoBean.accountId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any exception from the client lookup or the unbind is ignored.
     */
    private void removeAccsUser() {
        try {
            ACCSClient.getAccsClient("default").unbindUser();
        } catch (Exception e) {
        }
    }

}
