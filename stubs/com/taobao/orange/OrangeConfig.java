/*
 * Stand-in for the remote-config client. Values are namespaces of string key/values. They are asked of
 * the replacement server in process, through the app's config API (mtop.supplychain.msf.config.init via
 * LocalServer.handle): an object under the namespace's name in that answer's data.result is the
 * namespace's config. What was loaded is kept in SharedPreferences and served from there until (and when)
 * the server has nothing newer. Listeners are called on a background thread when their namespace is loaded
 * or changes, and right after registering when it is already loaded.
 */
package com.taobao.orange;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import localserver.LocalServer;

public class OrangeConfig {

    static final String CONFIG_API = "mtop.supplychain.msf.config.init";
    private static final String PREFS = "orange_config";
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new HashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "orange");
        t.setDaemon(true);
        return t;
    });
    private volatile Context context;
    private volatile OConfig config;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        SharedPreferences sp = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (configs) {
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                configs.put(entry.getKey(), toMap(JSON.parseObject(String.valueOf(entry.getValue()))));
            }
        }
        forceCheckUpdate();
    }

    /** Asks the server for the namespaces again (in the background). */
    public void forceCheckUpdate() {
        worker.execute(this::fetch);
    }

    private void fetch() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        JSONObject result;
        try {
            JSONObject answer = JSON.parseObject(LocalServer.handle(ctx, CONFIG_API, "1.0", "{}"));
            JSONObject data = answer == null ? null : answer.getJSONObject("data");
            result = data == null ? null : data.getJSONObject("result");
        } catch (RuntimeException e) {
            android.util.Log.w("OrangeConfig", "config fetch failed: " + e);
            return;
        }
        if (result == null) {
            return;
        }
        List<String> changed = new ArrayList<>();
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        synchronized (configs) {
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                if (!(entry.getValue() instanceof Map)) {
                    continue;
                }
                Map<String, String> values = toMap(result.getJSONObject(entry.getKey()));
                if (!values.equals(configs.get(entry.getKey()))) {
                    configs.put(entry.getKey(), values);
                    editor.putString(entry.getKey(), JSON.toJSONString(values));
                    changed.add(entry.getKey());
                }
            }
        }
        editor.apply();
        for (String namespace : changed) {
            notify(namespace);
        }
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        if (object != null) {
            for (String key : object.keySet()) {
                map.put(key, object.getString(key));
            }
        }
        return map;
    }

    private void notify(String namespace) {
        List<OConfigListener> list;
        synchronized (listeners) {
            List<OConfigListener> registered = listeners.get(namespace);
            list = registered == null ? Collections.emptyList() : new ArrayList<>(registered);
        }
        for (OConfigListener listener : list) {
            try {
                listener.onConfigUpdate(namespace, new HashMap<>());
            } catch (RuntimeException e) {
                android.util.Log.e("OrangeConfig", "listener failed for " + namespace, e);
            }
        }
    }

    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        if (namespaces == null || listener == null) {
            return;
        }
        for (final String namespace : namespaces) {
            synchronized (listeners) {
                List<OConfigListener> list = listeners.get(namespace);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(namespace, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
            boolean loaded;
            synchronized (configs) {
                loaded = configs.containsKey(namespace);
            }
            if (loaded) {
                worker.execute(() -> listener.onConfigUpdate(namespace, new HashMap<>()));
            }
        }
    }

    public void unregisterListener(String[] namespaces, OConfigListener listener) {
        synchronized (listeners) {
            for (String namespace : namespaces) {
                List<OConfigListener> list = listeners.get(namespace);
                if (list != null) {
                    list.remove(listener);
                }
            }
        }
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        synchronized (configs) {
            Map<String, String> values = configs.get(namespace);
            String value = values == null ? null : values.get(key);
            return value == null ? defaultValue : value;
        }
    }

    /** The namespace's values, or null when nothing is loaded for it. */
    public Map<String, String> getConfigs(String namespace) {
        synchronized (configs) {
            Map<String, String> values = configs.get(namespace);
            return values == null ? null : new LinkedHashMap<>(values);
        }
    }

    Map<String, Map<String, String>> allConfigs() {
        synchronized (configs) {
            return new LinkedHashMap<>(configs);
        }
    }

    OConfig getOConfig() {
        return config;
    }
}
