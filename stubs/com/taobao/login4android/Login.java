/*
 * Stand-in for the sign-in SDK's Login entry point. The sign-in service is not to be had, so this is a
 * plain local one: the session (userId, nick, sid) lives in SharedPreferences and is created only by a
 * login call for the local worker account that localserver.LocalServer.worker(...) knows. With no such
 * account the login fails, as the service does for an unknown account. Login, failure and logout are
 * broadcast as the SDK broadcasts them: the LoginAction name as a global broadcast to this app, and the
 * "com.ali.user.sdk.login.*" actions as local broadcasts.
 */
package com.taobao.login4android;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.RegistParam;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import org.json.JSONObject;

import localserver.LocalServer;

public class Login {
    private static final String TAG = "login4android";
    private static final String PREFS = "login4android_session";
    private static Context sContext;

    public static void init(Application application, String ttid, String version, LoginEnvType envType,
                            DefaultTaobaoAppProvider provider) {
        sContext = application;
        provider.ttid = ttid;
        provider.appVersion = version;
        provider.envType = envType.getSdkEnvType();
        DataProviderFactory.setDataProvider(provider);
        // The SDK reports that it is ready once init returns; listeners register right after init.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(context())
                        .sendBroadcast(new Intent("com.ali.user.sdk.biz.inited.action"));
            }
        });
    }

    public static boolean checkSessionValid() {
        return !TextUtils.isEmpty(prefs().getString("sid", null));
    }

    public static String getUserId() {
        return prefs().getString("userId", null);
    }

    public static String getNick() {
        return prefs().getString("nick", null);
    }

    public static String getSid() {
        return prefs().getString("sid", null);
    }

    /** The last account that signed in on this device; kept after logout. */
    public static String getOldUserId() {
        return prefs().getString("oldUserId", null);
    }

    public static String getHeadPicLink() {
        return prefs().getString("headPicLink", null);
    }

    /**
     * With showLoginUI the sign-in screen opens, which here signs in the local account. Without it only
     * a stored session could be refreshed; sessions do not expire here, so there is nothing to do.
     */
    public static void login(boolean showLoginUI) {
        if (checkSessionValid() || !showLoginUI) {
            return;
        }
        signIn(context());
    }

    /** The service's registration screen: registering here is signing in the local account. */
    public static void goRegister(RegistParam registParam) {
        signIn(context());
    }

    /** Account screens of the sign-in service (change mobile, cancel account): the service has none here. */
    public static void navByScene(Context context, String scene) {
        Log.w(TAG, "no account page for scene " + scene);
    }

    public static void logout() {
        logout(context());
    }

    public static void logout(Context context) {
        prefs().edit().remove("userId").remove("nick").remove("sid").remove("headPicLink").apply();
        sendGlobal(context, LoginAction.NOTIFY_LOGOUT);
    }

    /** Signs in the local worker account and broadcasts the outcome. Used by the service's own screens. */
    public static void signIn(Context context) {
        Context app = context.getApplicationContext();
        String account = LocalServer.worker(app);
        String userId = null;
        String nick = null;
        String sid = null;
        if (account != null) {
            try {
                JSONObject json = new JSONObject(account);
                userId = json.optString("userId", null);
                nick = json.optString("nick", null);
                sid = json.optString("sid", null);
            } catch (Exception e) {
                Log.e(TAG, "bad account", e);
            }
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sid)) {
            Log.w(TAG, "login failed: no such account");
            sendGlobal(app, LoginAction.NOTIFY_LOGIN_FAILED);
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.ali.user.sdk.login.FAIL"));
            return;
        }
        prefs().edit().putString("userId", userId).putString("nick", nick).putString("sid", sid)
                .putString("oldUserId", userId).apply();
        sendGlobal(app, LoginAction.NOTIFY_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.ali.user.sdk.login.SUCCESS"));
    }

    private static void sendGlobal(Context context, LoginAction action) {
        Intent intent = new Intent(action.name());
        intent.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(intent);
    }

    private static Context context() {
        return sContext != null ? sContext : ActivityThread.currentApplication();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
