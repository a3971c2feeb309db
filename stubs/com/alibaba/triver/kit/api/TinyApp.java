/* Stand-in for a running mini program as the host hands it to the app's proxies and actions. The stand-in container (TriverActivity) implements it. */
package com.alibaba.triver.kit.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public interface TinyApp {
    String getAppId();

    String getAppName();

    String getAppLogo();

    String getAppFrameType();

    String getAppType();

    String getAppSubType();

    String getAppVersion();

    String getTemplateId();

    String getStartUrl();

    Bundle getStartParams();

    <T> T getData(Class<T> cls);

    boolean isEmbedApp();

    boolean isWindmillApp();

    boolean isFavorEnable();

    boolean hasAuth();

    void openPage(String url, Bundle params);

    void sendGlobalEvent(String event, JSONObject data);

    void backPressed();

    void exit();
}
