/*
 * Stand-in for the push service's registration (Agoo). The push service is not to be had: a plain
 * in-process one. Registration gives this device a token kept in SharedPreferences; the alias is kept
 * there too, and every call answers its callback. Messages reach the app as the service delivers them:
 * as intents to the message service named by setAgooMsgReceiveService (see TaobaoBaseIntentService).
 */
package com.taobao.agoo;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.accs.AccsException;

import java.util.UUID;

public class TaobaoRegister {
    private static final String PREFS = "agoo_register";
    private static String sMsgReceiveService;
    private static String sAccsConfigTag;
    private static int sEnv;

    public static void setEnv(Context context, int env) {
        sEnv = env;
    }

    public static void setAgooMsgReceiveService(String serviceClassName) {
        sMsgReceiveService = serviceClassName;
    }

    /** The class name of the app's message service, to which messages are delivered. */
    public static String getAgooMsgReceiveService() {
        return sMsgReceiveService;
    }

    public static void setAccsConfigTag(Context context, String tag) {
        sAccsConfigTag = tag;
    }

    public static void register(Context context, String tag, String appKey, String appSecret, String ttid,
                                IRegister callback) throws AccsException {
        if (TextUtils.isEmpty(appKey)) {
            throw new AccsException("appkey is null");
        }
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("deviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceToken", token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public static boolean isRegisterSuccess() {
        return prefs(null).getString("deviceToken", null) != null;
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
        if (!isRegisterSuccess()) {
            callback.onFailure("NOT_REGISTERED", "register first");
            return;
        }
        prefs(context).edit().putString("alias", alias).apply();
        callback.onSuccess();
    }

    public static void removeAlias(Context context, ICallback callback) {
        prefs(context).edit().remove("alias").apply();
        callback.onSuccess();
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context != null ? context.getApplicationContext() : ActivityThread.currentApplication();
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
