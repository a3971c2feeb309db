/*
 * Holds the SDK's shared state as a lazily created singleton: the config map, the global auto pv
 * and leave defaults, the Application, and the auto-log, visualized and heat map flags. The pv,
 * leave, event and autolog builders each fill a parameter map and hand it to sendUt. sendUt adds a
 * timestamp and the page's own properties and encodes the map as key=value text. It then wraps
 * that text with the common parameters and pv id into a second encoded string, which goes to
 * UTHelper.aesSend under the page id. Registration methods attach lifecycle callbacks to the
 * Application, and deInit detaches them.
 */
package com.alibaba.aes;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.aes.autolog.AppStateManager;
import com.alibaba.aes.autolog.WindVaneExtend;
import com.alibaba.aes.autolog.fragment.FragmentTrackHelper;
import com.alibaba.aes.autolog.fragment.FragmentViewScreenCallbacks;
import com.alibaba.aes.log.AESLog;
import com.alibaba.fastjson.JSON;
import com.ut.mini.IUTPageTrack;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 内部类
 */
class AESInternal {
    private static final String TAG = "AESInternal";
    /**
     * The two defaults are copied into each page object when AESPageCache first creates it;
     * changing them later does not touch cached pages.
     */
    boolean autoPV = true;
    boolean autoLeave = true;
    Map<String, String> sConfig = new HashMap<>();
    Application app;

    private AESLifeCycleCallback aesLifeCycleCallback = null;
    private boolean autoLog = false;
    private boolean autoLogAssist;
    private boolean mVisualizedEnabled;
    private boolean heatMapEnabled = false;

    public static AESInternal instance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM runs class initialization once, so INSTANCE is built exactly once, on the first
     * instance() call.
     */
    private static class SingletonHolder {
        private static final AESInternal INSTANCE = new AESInternal();
    }

    private AESInternal() {
        WindVaneExtend.registerWindvane();
    }

    /**
     * 注册发送页面pv的监听器
     *
     * @param aesApp Application
     */
    public void registerAutoPv(Application aesApp) {
        // The first Application passed is kept; later calls only warn, and this method uses an
        // Application already stored by registerAutoLog.
        if (this.app != null) {
            //重复初始化
            AESLog.w(TAG, "app has initialized");
        } else {
            this.app = aesApp;
        }
        // Prevents the lifecycle callback from being registered twice on repeated calls.
        if (aesLifeCycleCallback != null) {
            AESLog.w(TAG, "aesLifeCycleCallback has initialized");
            return;
        }
        aesLifeCycleCallback = new AESLifeCycleCallback();
        app.registerActivityLifecycleCallbacks(aesLifeCycleCallback);
    }

    public void registerAutoLog(Application aesApp) {
        registerAutoLog(aesApp, false);
    }

    public void registerAutoLog(Application aesApp, boolean autoAssist) {
        // autoLog is set true even if clearAutoLog had turned it off.
        autoLog = true;
        if (this.app != null) {
            //重复初始化
            AESLog.w(TAG, "app has initialized");
        } else {
            this.app = aesApp;
        }
        // Overwritten on every call, so the last registration decides assist mode.
        if (autoAssist) {
            autoLogAssist = true;
        } else {
            autoLogAssist = false;
        }
        // Unregistering first stops the shared AppStateManager callback from being added twice
        // when this runs more than once.
        this.app.unregisterActivityLifecycleCallbacks(AppStateManager.getInstance());
        this.app.registerActivityLifecycleCallbacks(AppStateManager.getInstance());
        // A new FragmentViewScreenCallbacks object is created on every call.
        FragmentTrackHelper.addFragmentCallbacks(new FragmentViewScreenCallbacks());
    }

    public void deInit() {
        if (app != null) {
            if (aesLifeCycleCallback != null) {
                app.unregisterActivityLifecycleCallbacks(aesLifeCycleCallback);
                aesLifeCycleCallback = null;
            }
            app.unregisterActivityLifecycleCallbacks(AppStateManager.getInstance());
            // With app null again, the next registerAutoPv or registerAutoLog stores the
            // Application it is given.
            app = null;
        }
    }

    /**
     * pv and leave records differ only in type; both set p1 to "false" and put the referrer page
     * in p2.
     */
    void sendPv(AESPageObject pageObject, AESPageObject lastPageObject) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "pv");
        params.put("p1", "false");
        params.put("p2", getReferencePage(pageObject, lastPageObject));
        sendUt(pageObject, params);
    }

    void sendLeave(AESPageObject pageObject, AESPageObject lastPageObject) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "leave");
        params.put("p1", "false");
        params.put("p2", getReferencePage(pageObject, lastPageObject));
        sendUt(pageObject, params);
    }

    private String getReferencePage(AESPageObject pageObject, AESPageObject lastPageObject) {
        //尝试使用IUTPageTrack.getReferPage 获取参考页,当参考页为空时使用lastPageObject获取refpage
        if (pageObject.pageRef != null && pageObject.pageRef.get() != null && pageObject.pageRef.get() instanceof IUTPageTrack) {
            String referencePage = ((IUTPageTrack) pageObject.pageRef.get()).getReferPage();
            if (!TextUtils.isEmpty(referencePage)) {
                return referencePage;
            }
        }
        //使用lastPageObject获取refpage
        return lastPageObject != null ? lastPageObject.pageId : "";
    }

    void clearAutoPV(Object pageObj) {
        // A null pageObj gives null and nothing changes; any other object gets a cached page
        // object, so the flag persists for that instance.
        AESPageObject pageObject = AESPageCache.instance().getOrCreatePageObject(pageObj);
        if (pageObject != null) {
            pageObject.isAutoPV = false;
        }
    }

    void enableAutoPV(Object pageObj) {
        AESPageObject pageObject = AESPageCache.instance().getOrCreatePageObject(pageObj);
        if (pageObject != null) {
            pageObject.isAutoPV = true;
        }
    }

    void clearAutoLeave(Object pageObj) {
        AESPageObject pageObject = AESPageCache.instance().getOrCreatePageObject(pageObj);
        if (pageObject != null) {
            pageObject.isAutoLeave = false;
        }
    }

    void enableAutoLeave(Object pageObj) {
        AESPageObject pageObject = AESPageCache.instance().getOrCreatePageObject(pageObj);
        if (pageObject != null) {
            pageObject.isAutoLeave = true;
        }
    }

    void sendEvent(AESPageObject pageObject, String eventName, String eventType, Map<String, String> customData) {
        if (pageObject == null) {
            AESLog.e(TAG, "page is null, please call switch before sendEvent");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("p1", eventName);
        params.put("p4", eventType);
        params.put("type", "event");
        // customData is merged last, so its keys can overwrite p1, p4 or type.
        if (customData != null) {
            params.putAll(customData);
        }
        sendUt(pageObject, params);
    }

    void sendAutoLogEvent(AESPageObject pageObject, String feature, String text, String xpath, Map<String, String> customData) {
        if (pageObject == null) {
            AESLog.e(TAG, "page is null, please call switch before sendEvent");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "autolog");
        params.put("feature", feature);
        params.put("text", text);
        params.put("xpath", xpath);
        // Auto-log records always report the click type; customData is merged afterwards and can
        // overwrite any of these keys.
        params.put("logtype", AES.EVENT_CLK);
        if (customData != null) {
            params.putAll(customData);
        }
        sendUt(pageObject, params);
    }

    /**
     * 发送数据
     *
     * @param pageObject pageObject
     * @param params     params
     */
    void sendUt(AESPageObject pageObject, Map<String, String> params) {
        if (pageObject == null || params == null) {
            AESLog.e(TAG, "pageObject or params is null!");
            return;
        }
        //增加发送时间戳
        String recordPvId = pageObject.pvId;
        // ts is set before page properties are merged, so a page property named ts replaces it.
        params.put("ts", String.valueOf(System.currentTimeMillis()));

        if (pageObject.pageRef != null && pageObject.pageRef.get() != null && pageObject.pageRef.get() instanceof IUTPageTrack) {
            try {
                Map<String, String> customData = ((IUTPageTrack) pageObject.pageRef.get()).getPageProperties();
                if (customData != null) {
                    params.putAll(customData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Values of params are encoded here. They are encoded again as the msg value when
        // paramsDic is converted, and the whole string is encoded once more for gokey. Example:
        // the value "a b" becomes "a+b" in msg, "a%2Bb" in the converted string and "a%252Bb" in
        // gokey.
        String inputDataParams = convertMapToString(params, true);
        Map<String, String> paramsDic = new HashMap<>(getCommonParams());
        paramsDic.put("msg", inputDataParams);
        paramsDic.put("pv_id", encode(recordPvId));

        Map<String, String> results = new HashMap<>();
        // gmkey is the same for every record type; the type travels inside gokey.
        results.put("gmkey", "EXP");
        results.put("gokey", encode(convertMapToString(paramsDic, true)));

        if (AES.DEBUG) {
            try {
                // JSON serialization happens only in debug mode, and any failure is printed, not
                // thrown.
                AESLog.d(TAG, "aem send:" + pageObject.pageId + "," + JSON.toJSON(params));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UTHelper.aesSend(pageObject.pageId, results);
    }

    //获取共有的参数
    private Map<String, String> getCommonParams() {
        Map<String, String> configMap = new HashMap<>(); //aesConfig
        // Config entries are copied unencoded and are encoded later by convertMapToString in
        // sendUt; sdk_version is therefore encoded twice.
        configMap.putAll(AES.getConfig());
        configMap.put("sdk_version", encode(AES.VERSION));
        // Set after the config copy, so config entries named is_top or visible are always
        // replaced.
        configMap.put("is_top", "true"); //此参数开发者不应用传入
        configMap.put("visible", "true"); //此参数开发者不应用传入
        return configMap;
    }


    private static String encode(String word) {
        // Null and empty input both give an empty string; URLEncoder.encode(String) uses the
        // platform default charset and turns spaces into +.
        if (TextUtils.isEmpty(word)) {
            return "";
        }
        return URLEncoder.encode(word);
    }

    /**
     * KEY=value&KEY=value形式的字符串
     *
     * @return 字符串
     */
    private static String convertMapToString(Map<String, String> dic, boolean isEncoding) {
        // Output order follows HashMap iteration, so key order is not fixed. Keys are never
        // encoded, and values are encoded only when isEncoding is true. Example: {type=pv,
        // p1=false} may give "type=pv&p1=false" or "p1=false&type=pv".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : dic.entrySet()) {
            if (sb.length() != 0) {
                sb.append("&");
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (isEncoding) {
                value = encode(value);
            }
            sb.append(key).append("=").append(value);
        }
        return sb.toString();
    }

    //获取页面唯一标识
    static String getPageKey(Object obj) {
        // Example: an object named MainActivity whose hashCode is 12345 gives "MainActivity12345",
        // so two live instances of one class get separate cache entries.
        return getPageName(obj) + obj.hashCode();
    }

    //获取页面名称
    public static String getPageName(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        String name = null;
        if (obj instanceof IUTPageTrack) {
            name = ((IUTPageTrack) obj).getPageName();
        }
        // A null or empty name from IUTPageTrack falls back to the simple class name.
        if (TextUtils.isEmpty(name)) {
            name = obj.getClass().getSimpleName();
        }
        return name;
    }

    public void enableAutoLog() {
        autoLog = true;
    }

    public void clearAutoLog() {
        autoLog = false;
    }

    public boolean isAutoLog() {
        return autoLog;
    }

    public boolean isAutoLogAssist() {
        return autoLogAssist;
    }

    public void setAutoLogAssist(boolean autoLogAssist) {
        this.autoLogAssist = autoLogAssist;
    }

    public boolean isVisualizedAutoTrackEnabled() {
        return mVisualizedEnabled;
    }

    public void setVisualizedEnabled(boolean visualizedEnabled) {
        this.mVisualizedEnabled = visualizedEnabled;
        // Visualized mode also drives the heat map; a later setHeatMapEnabled call can change the
        // heat map flag alone.
        heatMapEnabled = visualizedEnabled;
    }

    public boolean isHeatMapEnabled() {
        return heatMapEnabled;
    }

    public void setHeatMapEnabled(boolean heatMapEnabled) {
        this.heatMapEnabled = heatMapEnabled;
    }

    public Application getApp() {
        return app;
    }

    public void setApp(Application app) {
        this.app = app;
    }
}
