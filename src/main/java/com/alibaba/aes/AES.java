/*
 * Static facade that apps call: it forwards initialization, config and auto-log switches to the
 * single AESInternal instance, and it tracks the current and previous page objects itself.
 * switchPage drives the page lifecycle. It sends a leave for the old page if that page is still in
 * pv state, moves the current page into last, fetches the new page object from AESPageCache, gives
 * it a fresh pv id and sends a pv. Events, click events and network stats are attributed to
 * currentPageObject, so switchPage has to run first or those records are dropped with an error
 * log. Per-view settings are stored as view tags.
 */
package com.alibaba.aes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.aes.autolog.AESAssistAutoLog;
import com.alibaba.aes.autolog.AESAutoLog;
import com.alibaba.aes.autolog.AemAutoLogEnableActivity;
import com.alibaba.aes.autolog.util.AESUtil;
import com.alibaba.aes.autolog.visual.TrackerPluginAdata;
import com.alibaba.aes.log.AESLog;

import java.util.List;
import java.util.Map;

public class AES {
    /**
     * When true, AESInternal.sendUt logs each outgoing page id and its parameter map as JSON.
     */
    public static boolean DEBUG = false;
    private static final String TAG = "AES";
    /**
     * Sent with every record as the encoded sdk_version common parameter.
     */
    static final String VERSION = "0.2.4";

    public static final String KEY_PAGE_ID = "page_id";
    public static final String KEY_PID = "pid";

    /**
     * Event type strings: sendEvent writes the chosen one to the p4 parameter, app-level events
     * use SYS, and auto-log records always carry CLK as logtype.
     */
    public static final String EVENT_SYS = "SYS";
    public static final String EVENT_OTHER = "OTHER";
    public static final String EVENT_CLK = "CLK";
    public static final String EVENT_INPUT = "INPUT";
    public static final String EVENT_SLD = "SLD";
    public static final String EVENT_EXP = "EXP";

    /**
     * Obtaining the singleton here also runs its constructor, which registers the WindVane
     * extension as soon as AES is loaded.
     */
    private static final AESInternal sAes = AESInternal.instance();
    /**
     * The page most recently switched to, and the target of sendEvent, sendPv and sendLeave; null
     * until the first switchPage.
     */
    static AESPageObject currentPageObject = null;
    /**
     * The page that was current before the last switch; pv and leave records use it as the
     * referrer when the page itself supplies none.
     */
    static AESPageObject lastPageObject = null;


    /**
     * 初始化aes，在Application onCreate方法中调用
     *
     * @param aesApp    Application
     * @param configMap 配置数据
     */
    public static void init(Application aesApp, Map<String, String> configMap) {
        // The Application is stored and the lifecycle callback registered before configMap is
        // merged into the shared config. Existing keys are overwritten, not cleared, and configMap
        // must be non-null because putAll dereferences it.
        registerAutoPv(aesApp);
        setConfig(configMap);
    }

    /**
     * 注册自动pv事件
     *
     * @param aesApp Application
     */
    public static void registerAutoPv(Application aesApp) {
        sAes.registerAutoPv(aesApp);
    }

    /**
     * 注册自动log
     *
     * @param aesApp Application
     */
    public static void registerAutoLog(Application aesApp) {
        sAes.registerAutoLog(aesApp);

    }

    /**
     * 注册自动log
     *
     * @param aesApp     Application
     * @param autoAssist 是否需要辅助模式
     */
    public static void registerAutoLog(Application aesApp, boolean autoAssist) {
        // With autoAssist true, enableAutoLog(Object) and clearAutoLog(Object) also add or remove
        // page instances in AESAssistAutoLog.
        sAes.registerAutoLog(aesApp, autoAssist);
    }


    /**
     * 切换当前页面
     *
     * @param page 可以是任意object，用来标识页面
     */
    public static void switchPage(Object page) {
        // 切换前先为仍处于pv状态的当前页面发送离开事件
        if (currentPageObject != null && currentPageObject.isAutoLeave
                && currentPageObject.pageState == AESPageObject.PAGE_STATE_PV) {
            // The leave goes out while the old page is still currentPageObject, because sendLeave
            // always acts on currentPageObject.
            sendLeave();
        }
        // Rotating before the lookup makes the outgoing page the referrer of the incoming one.
        // Switching to the same instance again makes last and current the same object.
        lastPageObject = currentPageObject;
        // The cache returns the same object for the same instance, so per-page flags and state
        // persist across switches. page must be non-null, since the result is dereferenced below.
        currentPageObject = AESPageCache.instance().getOrCreatePageObject(page);
        //更新 pv id
        currentPageObject.updatePvId();
        // Example: for a page with auto leave cleared, switching to it twice skips the leave, so
        // the state stays PV and sendPv logs a duplicate warning but still sends.
        if (currentPageObject.isAutoPV) {
            sendPv();
        }
        // The heat map flag is turned on by setHeatMapEnabled or by setVisualizedEnabled.
        if (isHeatMapEnabled()) {
            TrackerPluginAdata.getInstance().trackData(currentPageObject.pageId, true);
        }
    }

    /**
     * 设置配置信息
     *
     * @param key   key
     * @param value value
     */
    public static void setConfig(String key, String value) {
        // Every later record copies all config entries as common parameters.
        sAes.sConfig.put(key, value);
    }

    /**
     * 设置配置信息
     *
     * @param configMap 以map形式设置公共参数
     */
    public static void setConfig(Map<String, String> configMap) {
        sAes.sConfig.putAll(configMap);
    }

    /**
     * 获取公共信息
     *
     * @param key 关键字
     */
    public static String getConfig(String key) {
        return sAes.sConfig.get(key);
    }

    /**
     * 获取aes的配置
     *
     * @return 存储着config的Map
     */
    public static Map<String, String> getConfig() {
        // Returns the live shared map rather than a new one, so changes made through it reach
        // every later record.
        return sAes.sConfig;
    }


    /**
     * 手工发送pv事件,aes会在页面切换时自动调用,切换看switchPage()
     */
    public static void sendPv() {
        if (currentPageObject == null) {
            AESLog.e(TAG, "switchPage should be called before sendPv()!");
            return;
        }
        // Manual calls are ignored as well when the page has auto pv cleared, so such a page never
        // gets a pv record from here.
        if (currentPageObject.isAutoPV) {
            if (currentPageObject.pageState == AESPageObject.PAGE_STATE_PV) {
                AESLog.w(TAG, "duplicate sendpv event, pageId:" + currentPageObject.pageId);
            }
            // The state is set only after sending, so a second call without a leave in between
            // warns but still sends.
            sAes.sendPv(currentPageObject, lastPageObject);
            currentPageObject.pageState = AESPageObject.PAGE_STATE_PV;
        }
    }

    /**
     * 手工发送离开页面事件,aes会在页面切换时自动调用
     */
    public static void sendLeave() {
        if (currentPageObject == null) {
            AESLog.e(TAG, "switchPage should be called before sendLeave()!");
            return;
        }
        // Out-of-order calls in state INIT or LEAVE only warn; the leave is still sent and the
        // state becomes LEAVE.
        if (currentPageObject.isAutoLeave) {
            if (currentPageObject.pageState != AESPageObject.PAGE_STATE_PV) {
                AESLog.w(TAG, "sendleave call at the wrong time, pageId:" + currentPageObject.pageId);
            }
            sAes.sendLeave(currentPageObject, lastPageObject);
            currentPageObject.pageState = AESPageObject.PAGE_STATE_LEAVE;
        }
    }


    /**
     * 清除切换页面时的自动埋点
     */
    public static void clearAutoPV() {
        // Only changes the default copied into page objects created afterwards; pages already
        // cached keep their own isAutoPV.
        sAes.autoPV = false;
    }

    /**
     * 清除指定页面的自动pv
     *
     * @param pageObj 页面
     */
    public static void clearAutoPV(Object pageObj) {
        // Acts on the cached object for that instance and creates it if it is absent, so a setting
        // made before the first switch to that page still applies.
        sAes.clearAutoPV(pageObj);
    }

    /**
     * 启用页面切换时的自动埋点
     *
     * @param pageObj 页面
     */
    public static void enableAutoPV(Object pageObj) {
        sAes.enableAutoPV(pageObj);
    }


    /**
     * 关闭自动发送页面离开事件
     */
    public static void clearAutoLeave() {
        // Like clearAutoPV(), this only changes the default for page objects created later.
        sAes.autoLeave = false;
    }

    /**
     * 关闭指定页面的自动发送页面离开事件
     *
     * @param pageObj 页面
     */
    public static void clearAutoLeave(Object pageObj) {
        sAes.clearAutoLeave(pageObj);

    }

    /**
     * 启用页面自动离开事件
     *
     * @param pageObj 页面
     */
    public static void enableAutoLeave(Object pageObj) {
        sAes.enableAutoLeave(pageObj);
    }

    /**
     * 发送日志,注意在switchPage后调用
     *
     * @param eventName  事件标识
     * @param type       {@link AES#EVENT_CLK}
     * @param customData 自定义的数据
     */
    public static void sendEvent(String eventName, String type, Map<String, String> customData) {
        // Before the first switchPage, currentPageObject is null, so AESInternal.sendEvent logs an
        // error and sends nothing.
        sAes.sendEvent(currentPageObject, eventName, type, customData);
    }

    /**
     * 发送日志, 无需传递自定义的数据
     *
     * @param eventName 事件标识
     * @param type      {@link AES#EVENT_CLK}
     */
    public static void sendEvent(String eventName, String type) {
        sendEvent(eventName, type, null);
    }

    /**
     * 上报App级别的埋点
     *
     * @param app        app
     * @param eventName  事件标识
     * @param customData 自定义的数据
     */
    public static void sendAppEvent(Application app, String eventName, Map<String, String> customData) {
        // App events use a fresh, uncached page object named after the package. It has no page
        // reference and no pv id, so it carries no page properties and sends an empty pv_id.
        String appName = app.getPackageName();
        String appKey = AESInternal.getPageKey(app);
        AESPageObject appPage = new AESPageObject(appName, appKey);
        sAes.sendEvent(appPage, eventName, AES.EVENT_SYS, customData);
    }


    /**
     * 上传网络统计参数
     */
    public static void sendMtopStat(NetworkStat.MtopStat stat) {
        // Uses the current page; if no page has been switched to yet, sendUt logs an error and
        // drops the record.
        sAes.sendUt(currentPageObject, stat.getParams());
    }


    /**
     * 简化的调用sendEvent(), 在switchPage后调用,代表点击事件
     *
     * @param event 点击事件事件,例如buttonClick
     */
    public static void sendClickEvent(String event) {
        sendEvent(event, EVENT_CLK);
    }

    /**
     * 简化的调用sendEvent(), 在switchPage后调用,代表点击事件
     *
     * @param event      点击事件事件,例如buttonClick
     * @param customData 自定义的数据
     */
    public static void sendClickEvent(String event, Map<String, String> customData) {
        sendEvent(event, EVENT_CLK, customData);
    }

    public static boolean isAutoLog() {
        return sAes.isAutoLog();
    }

    public static boolean isAutoLogAssist() {
        return sAes.isAutoLogAssist();
    }

    public static void enableAutoLog() {
        sAes.enableAutoLog();
    }

    public static void clearAutoLog() {
        sAes.clearAutoLog();
        // Assist-side cleanup runs only if assist mode was chosen at registration.
        if (sAes.isAutoLogAssist()) {
            AESAssistAutoLog.instance().clearAutoLog();
        }
    }

    /**
     * 启用pageObj所属类型的自动日志事件上报功能
     *
     * @param pageObj 指定页面,类型包含: rawfragment/fragment/activity/page,  页面可实现IUTPageTrack
     *                以便提供页面的唯一标识page_id,否则AES会使用类名做为pageid
     */
    public static void enableAutoLog(Object pageObj) {
        if (pageObj == null) {
            return;
        }
        // Enabling works per class, so it affects every instance of the page's class; the instance
        // itself is kept only in assist mode.
        AESAutoLog.instance().enableAutoLog(pageObj.getClass());
        if (sAes.isAutoLogAssist()) {
            AESAssistAutoLog.instance().add(pageObj);
        }
    }

    /**
     * 清除pageObj的自动日志事件上报功能,详见{@link AES#enableAutoLog(Object)}
     *
     * @param pageObj 指定页面
     */
    public static void clearAutoLog(Object pageObj) {
        if (pageObj == null) {
            return;
        }
        AESAutoLog.instance().clearAutoLog(pageObj.getClass());
        if (sAes.isAutoLogAssist()) {
            AESAssistAutoLog.instance().remove(pageObj);
        }
    }

    public static void clearAutoLog(List<Class<?>> classes) {
        AESAutoLog.instance().clearAutoLog(classes);
    }

    public static void trackerViewAutoLog(View view) {
        // If no Activity can be found for the view, nothing is sent.
        Activity activity = AESUtil.getActivityFromContext(view.getContext(), view);
        if (activity != null) {
            // The view's feature, total text and xpath are sent as an auto-log record for the
            // current page, or for the Activity's page when no page is current.
            sendAutoLog(activity, AESUtil.getViewFeature(view), AESUtil.getTotalViewText(view), AESUtil.getXpath(view), null);
        }
    }

    public static void trackerViewAutoLog(View view, Map<String, String> customData) {
        Activity activity = AESUtil.getActivityFromContext(view.getContext(), view);
        if (activity != null) {
            sendAutoLog(activity, AESUtil.getViewFeature(view), AESUtil.getTotalViewText(view), AESUtil.getXpath(view), customData);
        }
    }

    /**
     * 为控件设置日志记录时的自定义数据
     *
     * @param view    控件对象
     * @param feature 控件功能描述, 建议使用英文标识
     * @param text    控件点击事件中文描述,建议使用中文
     */
    public static void setViewData(View view, String feature, String text) {
        if (view != null) {
            // Example: feature "buy" and text "Buy now" are stored as "feature=buy|text=Buy now";
            // a null argument becomes the text "null" through string concatenation.
            String s = "feature=" + feature + "|text=" + text;
            view.setTag(R.id.aes_tag_view_data, s);
        }
    }

    /**
     * 设置控件是否自动上报日志
     *
     * @param view   控件对象
     * @param ignore true:不自动上报日志 false:需要自动上报日志
     */
    public static void ignoreView(View view, boolean ignore) {
        if (view != null) {
            // Stored as a Boolean under its own tag id, separate from the data tag written by
            // setViewData.
            view.setTag(R.id.aes_tag_view_ignored, ignore);
        }
    }

    public static void ignoreViewType(Class viewType) {
        AESAutoLog.instance().ignoreViewType(viewType);
    }

    /**
     * 是否启动可视化全埋点
     *
     * @return true:已启动
     */
    public static boolean isVisualizedAutoTrackEnabled() {
        return sAes.isVisualizedAutoTrackEnabled();
    }

    /**
     * 设置可视化全埋点开关
     *
     * @param visualizedEnabled true:开启可视化全埋点
     */
    public static void setVisualizedEnabled(boolean visualizedEnabled) {
        // This also sets the heat map flag to the same value, so call setHeatMapEnabled afterwards
        // if the two should differ.
        sAes.setVisualizedEnabled(visualizedEnabled);
    }

    /**
     * 是否显示热点图
     *
     * @return true:显示
     */
    public static boolean isHeatMapEnabled() {
        return sAes.isHeatMapEnabled();
    }

    /**
     * 设置是否显示热点图
     *
     * @param heatMapEnabled true:显示
     */
    public static void setHeatMapEnabled(boolean heatMapEnabled) {
        sAes.setHeatMapEnabled(heatMapEnabled);
    }

    /**
     * 打开手动设置页面
     *
     * @param ctx context
     */
    public static void startAutoLogView(Context ctx) {
        //添加flag
        try {
            Intent intent2 = new Intent(ctx, AemAutoLogEnableActivity.class);
            // NEW_TASK is needed because ctx may be a non-Activity context such as the
            // Application; any launch failure is printed and swallowed.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取当前的页面名称
     *
     * @return page name
     */
    public static String getCurrentPageName() {
        return (currentPageObject != null) ? currentPageObject.pageId : null;
    }

    public static String getPageName(Object obj) {
        return AESInternal.getPageName(obj);
    }

    public static String getPageID(Object obj) {
        // A string is its own page id and is not looked up in the cache.
        if (obj instanceof String) {
            return (String) obj;
        }
        AESPageObject pageObject = null;
        // obj is not looked up directly: the current page wins if it has auto pv, otherwise the
        // previous page, and obj is used only when neither exists. Example: with current page A
        // (auto pv cleared) and last page B, any non-string object yields B's id.
        if (currentPageObject != null && currentPageObject.isAutoPV) {
            pageObject = currentPageObject;
        } else if (lastPageObject != null) {
            pageObject = lastPageObject;
        } else {
            pageObject = AESPageCache.instance().getOrCreatePageObject(obj);
        }
        return pageObject.pageId;
    }

    /**
     * 获取Application
     */
    public static Application getApplication() {
        return sAes.getApp();
    }

    /**
     * 发送当前页面的点击事件到adata的日志埋点
     *
     * @param obj     页面类型
     * @param feature 点击事件描述
     * @param text    点击事件中文描述
     * @param xpath   view的路径
     */
    public static void sendAutoLog(Object obj, String feature, String text, String xpath, Map<String, String> customData) {
        AESPageObject pageObject;
        // The current page takes precedence. obj decides the page only before the first
        // switchPage, and that lookup caches a page object for obj.
        if (currentPageObject == null) {
            pageObject = AESPageCache.instance().getOrCreatePageObject(obj);
        } else {
            pageObject = currentPageObject;
        }
        sAes.sendAutoLogEvent(pageObject, feature, text, xpath, customData);
    }

}
