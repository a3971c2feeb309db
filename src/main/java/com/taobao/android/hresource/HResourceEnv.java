/*
 * Maps a fixed set of activity class names to "id|label" strings and hands the matching string to
 * a PageRunnable when one of these pages is entered, reported or idle; any other name does
 * nothing. It also keeps a hardware-resource switch. An OrangeConfig listener reads the switcher
 * value, stores it in SharedPreferences as a boolean, and notifies the StatusListener only when
 * the stored value changes. setListener delivers the stored value at once (false if nothing is
 * stored), so the listener starts from the last persisted state.
 */
package com.taobao.android.hresource;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

class HResourceEnv {

    private static final String ORANGE_NAME = "hardwareResource";
    private static final String HARDWARE_RESOURCE_SWITCHER = "switcher";

    private static final boolean STATUS_DEFAULT = false;

    /**
     * Each value is "number|label". Callers split it with SPLIT_PATTERN, parse the first part as
     * an int scene id and use the second part as the page name; for example, an entry starting
     * "18|" gives scene id 18.
     */
    private static Map<String, String> ACTIVITY_WHITE_LIST = new HashMap<>(15);
    private static final String TAG = HResourceEnv.class.getSimpleName();

    /**
     * String.split takes a regex and a bare | would match the empty string, splitting between
     * every character, so the bar is escaped.
     */
    static final String SPLIT_PATTERN = "\\|";

    private final Context context;
    private HResourceEnv.StatusListener statusListener;

    static {

        ACTIVITY_WHITE_LIST.put("com.taobao.search.searchdoor.SearchDoorActivity",
                "2|搜索页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.wetao.home.WeTaoMainActivity",
                "3|微淘页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.msgcenter.activity.MsgCenterCategoryActivity",
                "5|消息页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.android.trade.cart.CartActivity",
                "6|购物车页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.mytaobao.MyTaoBaoActivity",
                "7|我的淘宝页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.homepage.MainActivity3",
                "18|首页");
        ACTIVITY_WHITE_LIST.put("com.taobao.taobao.scancode.gateway.activity.ScancodeGatewayActivity",
                "16|扫描页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.detail.activity.DetailActivity",
                "10|宝贝详情页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.order.list.OrderListActivity",
                "12|我的订单页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.order.detail.ui.OrderDetailActivity",
                "13|订单详情页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.android.shop.activity.ShopHomePageActivity",
                "14|店铺页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.ju.android.ui.main.TabMainActivity",
                "8|聚划算");
        ACTIVITY_WHITE_LIST.put("com.taobao.search.sf.MainSearchResultActivity",
                "19|搜索结果");
    }

    HResourceEnv(Context context) {
        // The application context is stored, so this long-lived object keeps no Activity alive.
        this.context = context.getApplicationContext();
        init();
    }


    private void init() {

        configOrange();
    }

    void setListener(HResourceEnv.StatusListener listener) {
        this.statusListener = listener;
        if (this.statusListener != null) {
            // The stored switch is read and delivered synchronously, so the listener gets a state
            // without waiting for the next config push.
            SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            boolean apply = sp.getBoolean(HARDWARE_RESOURCE_SWITCHER, STATUS_DEFAULT);
            this.statusListener.onStatusChanged(apply);
        }
    }


    void idlePage(Activity activity, final PageRunnable postTask) {

        final String name = activity.getClass().getName();

        if (ACTIVITY_WHITE_LIST.containsKey(name)) {
            // new Handler() binds to the calling thread's Looper, so idlePage must be called on a
            // thread that has one. The nested post makes the task run only after the first
            // runnable has executed and queued the second, so messages queued in between run
            // first.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            postTask.run(ACTIVITY_WHITE_LIST.get(name));
                        }
                    });
                }
            });

        }

    }


    void report(String name, PageRunnable runnable) {

        if (ACTIVITY_WHITE_LIST.containsKey(name)) {
            runnable.run(ACTIVITY_WHITE_LIST.get(name));
        }
    }

    void enterPage(String name, PageRunnable runnable) {

        if (ACTIVITY_WHITE_LIST.containsKey(name)) {
            runnable.run(ACTIVITY_WHITE_LIST.get(name));
        }
    }


    private void configOrange() {
        OrangeConfig.getInstance().getConfigs(ORANGE_NAME);
        OrangeListener config = new OrangeListener();
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME}, config, false);
    }

    private class OrangeListener implements OConfigListener {

        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            // The map passed to this callback is ignored and the namespace is read again. A null
            // result leaves the stored state unchanged. Any switcher value other than "open"
            // (case-insensitive), including a missing key, counts as false.
            Map<String, String> content = OrangeConfig.getInstance().getConfigs(ORANGE_NAME);
            if (content != null) {
                String flag = content.get(HARDWARE_RESOURCE_SWITCHER);
                boolean apply = "open".equalsIgnoreCase(flag);
                SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                boolean oldApply = sp.getBoolean(HARDWARE_RESOURCE_SWITCHER, STATUS_DEFAULT);
                // Only a changed value is written and reported, so repeated pushes of the same
                // value send no new notifications. commit writes synchronously before the listener
                // is called.
                if (oldApply != apply) {
                    sp.edit().putBoolean(HARDWARE_RESOURCE_SWITCHER, apply).commit();
                    if (statusListener != null) {
                        statusListener.onStatusChanged(apply);
                    }
                }
            }

        }
    }

    interface StatusListener {

        void onStatusChanged(boolean hardwareResourceOpen);
    }
}
