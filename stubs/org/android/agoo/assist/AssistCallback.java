/*
 * Stand-in for the push service's vendor-channel callback: AssistManager calls the one for this
 * device's maker so the app can register with that maker's push SDK.
 */
package org.android.agoo.assist;

import android.content.Context;

public abstract class AssistCallback {

    public abstract void onRegisterHuawei(Context context, String appId);

    public abstract void onRegisterHonor(Context context);

    public abstract void onRegisterXiaomi(Context context, String appId, String appKey);

    public abstract void onRegisterOppo(Context context, String appKey, String appSecret);

    public abstract void onRegisterVivo(Context context);

    public abstract void onRegisterFlyme(Context context, String appId, String appKey);
}
