/*
 * Collects the paths of clickable views on the foreground page, sends them to AEM, and caches the
 * parsed click counts per page name. trackData first goes to the main thread to read the view
 * tree, then hands the network query to TaskExecutor's background thread; query fills the cache
 * that getTrackData and AESUtil.getTrackData read. Results are stored only on success, so a page
 * whose query failed is queried again on the next call.
 */
package com.alibaba.aes.autolog.visual;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AppStateManager;
import com.alibaba.aes.autolog.bean.AutologCommonBean;
import com.alibaba.aes.autolog.util.AESHttp;
import com.alibaba.aes.autolog.util.AESUtil;
import com.alibaba.aes.autolog.util.Async;
import com.alibaba.aes.log.AESLog;
import com.alibaba.aes.utils.TaskExecutor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面热力数据: 按页面上可点击控件的路径向AEM查询点击次数, 并按页面缓存
 */
public class TrackerPluginAdata {
    private static final String TAG = "TrackerPluginAdata";
    /**
     * Concurrent map: written on the background thread and read on the main thread.
     */
    private final Map<String, List<AutologCommonBean>> pageData = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static final TrackerPluginAdata INSTANCE = new TrackerPluginAdata();
    }

    public static TrackerPluginAdata getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 在后台查询前台页面的热力数据
     *
     * @param pageId  页面名称
     * @param refresh false时已有数据的页面不再查询
     */
    public void trackData(final String pageId, boolean refresh) {
        // Without refresh a cached page, even one with an empty list, is not queried again.
        if (!refresh && pageData.containsKey(pageId)) {
            return;
        }
        // 页面切换发生在resume回调中, 等回调都执行完(前台页面已更新)后再取页面的控件
        Async.runDelayedOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity page = AppStateManager.getInstance().getForegroundActivity();
                // Skipped when the front page changed in the meantime, so one page's paths are
                // never stored under another page's name.
                if (page == null || !TextUtils.equals(pageId, AES.getPageName(page))) {
                    return;
                }
                // The view tree is read here on the main thread; only the resulting strings cross
                // to the background thread.
                final String[] xpaths = getXpaths(page);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        query(pageId, xpaths);
                    }
                });
            }
        }, 0);
    }

    /**
     * @return 页面缓存的热力数据, 没有时为null
     */
    public List<AutologCommonBean> getTrackData(String pageId) {
        // The null guard is needed because ConcurrentHashMap.get throws on a null key.
        return pageId != null ? pageData.get(pageId) : null;
    }

    /**
     * 查询并缓存页面的热力数据, 需在后台线程调用
     *
     * @return 各控件路径的点击次数, 查询失败时为null
     */
    public List<AutologCommonBean> query(String pageId, String[] xpaths) {
        String result = AESHttp.instance().queryXPath(xpaths, AES.getConfig(AES.KEY_PID), pageId);
        if (result == null) {
            return null;
        }
        try {
            JSONArray array = JSON.parseObject(result).getJSONArray("data");
            // A response without a data array caches an empty list, which still marks the page as
            // queried.
            List<AutologCommonBean> data = array != null ? array.toJavaList(AutologCommonBean.class) : new ArrayList<AutologCommonBean>();
            pageData.put(pageId, data);
            return data;
        } catch (Exception e) {
            AESLog.e(TAG, "parse heat data failed: " + e);
            // Malformed JSON is logged and nothing is cached.
            return null;
        }
    }

    /**
     * @return 页面窗口中可点击控件的路径, 在主线程调用
     */
    public static String[] getXpaths(Activity page) {
        List<String> xpaths = new ArrayList<>();
        addXpaths(page.getWindow().getDecorView(), xpaths);
        return xpaths.toArray(new String[0]);
    }

    private static void addXpaths(View view, List<String> xpaths) {
        // Pre-order walk with no visibility check, so hidden clickable views are included and a
        // clickable ViewGroup adds its own path before its children's.
        if (view.isClickable()) {
            xpaths.add(AESUtil.getXpath(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addXpaths(group.getChildAt(i), xpaths);
            }
        }
    }
}
