/*
 * Holds per-scene inspector plugin scripts from two sources, lite and platform, and serves their
 * newline-joined text. configBackend checks a "scene:kind" target and the plugin list.
 * downloadPluigns then fetches every plugin URL, and once all succeed it stores the list on the
 * scene's config through setLitePlugins or setPlatformPlugins, which rebuild the cached content
 * strings. getPlugins picks which cached string to return from the current channel and whether the
 * app is debuggable. Only platform plugins are written to SharedPreferences, and they are read
 * back when a scene's config is first created, so setSharedPref must run before that for them to
 * load.
 */
package com.taobao.android.riverlogger.inspector;

import android.content.SharedPreferences;

import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.LocalChannel;
import com.taobao.android.riverlogger.internal.RVLUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectorConfig {
    private final String _scene;
    /**
     * Cached scripts: lite only, platform only, and the merge of both built by
     * generateCombinePluginContent.
     */
    private String _litePluginContent;
    private String _platformPluginContent;
    private String _combinePluginContent;
    private ArrayList<InspectorPlugin> _litePlugins;
    private ArrayList<InspectorPlugin> _platformPlugins;
    /**
     * Shared by all scenes; while it is null, loadConfig and saveConfig do nothing.
     */
    private static SharedPreferences _sharedPref;
    private static final ConcurrentHashMap<String, InspectorConfig> _configs;

    static {
        _configs = new ConcurrentHashMap<>();
    }

    private InspectorConfig(String scene) {
        _litePlugins = new ArrayList<>();
        _platformPlugins = new ArrayList<>();
        _scene = scene;
        loadConfig();
    }

    public interface ConfigCallback {
        void finish(boolean ok, String errorMessage);
    }

    public static void setSharedPref(SharedPreferences sharedPref) {
        if (sharedPref == null) {
            return;
        }
        _sharedPref = sharedPref;
    }

    /**
     * Every path ends in exactly one callback.finish call, made either here or from the download
     * callbacks.
     */
    public static void configBackend(JSONObject object, ConfigCallback callback) {
        if (object == null) {
            callback.finish(false, "invalid parameter");
            return;
        }

        String target = object.optString("target");
        if (target.isEmpty()) {
            callback.finish(false, "target is not a valid string");
            return;
        }

        // The target must be exactly "scene:kind", e.g. "home:lite" gives scene "home". "home" and
        // "a:b:c" fail here, and so does "home:", because split drops trailing empty parts.
        String[] parts = target.split(":");
        if (parts.length != 2) {
            callback.finish(false, "invalid target");
            return;
        }

        // Lite is allowed only in a debuggable app, and platform only over a verified current
        // channel.
        boolean lite = "lite".equals(parts[1]);
        if (lite) {
            if (!RVLUtils.isDebuggable()) {
                callback.finish(false, "must use debuggable application");
                return;
            }
        } else if ("platform".equals(parts[1])) {
            Channel channel = Channel.current();
            if (channel == null || !channel.verified()) {
                callback.finish(false, "can not config backend");
                return;
            }
        } else {
            callback.finish(false, "unknown target");
            return;
        }

        // A missing plugins array succeeds and leaves the scene's config untouched; an empty array
        // clears the chosen kind.
        JSONArray plugins = object.optJSONArray("plugins");
        if (plugins == null) {
            callback.finish(true, "");
        } else {
            final ArrayList<InspectorPlugin> list = new ArrayList<>();
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject ii = plugins.optJSONObject(i);
                // A single bad entry fails the whole request before anything is downloaded.
                if (ii == null) {
                    callback.finish(false, "invalid plugin");
                    return;
                }
                String id = ii.optString("id");
                String url = ii.optString("url");
                if (id.isEmpty() || url.isEmpty()) {
                    callback.finish(false, "invalid plugin");
                    return;
                }
                list.add(new InspectorPlugin(id, url));
            }

            String scene = parts[0];
            if (list.size() > 0) {
                downloadPluigns(scene, lite, list, callback);
            } else {
                // getConfig creates the scene's config on first use, which also loads its saved
                // platform plugins.
                InspectorConfig config = getConfig(scene);
                if (lite) {
                    config.setLitePlugins(new ArrayList<InspectorPlugin>());
                } else {
                    config.setPlatformPlugins(new ArrayList<InspectorPlugin>());
                }
                callback.finish(true, "");
            }
        }
    }

    private static void downloadPluigns(final String scene, final boolean lite, final ArrayList<InspectorPlugin> list, final ConfigCallback callback) {
        // Counts outstanding downloads. It reaches 0 after the last success, and a failure forces
        // it to -1, after which later decrements can never reach 0.
        final AtomicInteger count = new AtomicInteger(list.size());
        for (final InspectorPlugin item : list) {
            Downloader.sendRequest(item.url, new Downloader.FinishedCallback() {
                @Override
                public void finished(boolean success, Downloader downloader) {
                    if (success) {
                        item.content = downloader.content;
                        // Only the callback that takes the count from 1 to 0 installs the list and
                        // reports success; e.g. with 3 plugins, whichever download finishes third
                        // does it.
                        if (count.decrementAndGet() == 0) {
                            InspectorConfig config = getConfig(scene);
                            if (lite) {
                                config.setLitePlugins(list);
                            } else {
                                config.setPlatformPlugins(list);
                            }
                            callback.finish(true, "");
                        }
                    } else {
                        // A negative count means a failure was already reported, so this one is
                        // dropped.
                        int old = count.intValue();
                        if (old < 0) {
                            return;
                        }
                        // The compare-and-set loop lets exactly one failing callback move the
                        // count to -1 and report, even when several fail at once or race with a
                        // success decrement.
                        while (!count.compareAndSet(old, -1)) {
                            old = count.intValue();
                            if (old < 0) {
                                return;
                            }
                        }
                        callback.finish(false, String.format("download \"%s\" failed: %s", item.url, downloader.errorMessage));
                    }
                }
            });
        }
    }

    /**
     * With no channel or a LocalChannel, only lite content is offered, and only in a debuggable
     * app. Over another channel, a debuggable app gets the merged content and other apps get
     * platform content only. Each of these is null until something is configured.
     */
    public static String getPlugins(String scene) {
        Channel channel = Channel.current();
        if (channel == null || channel instanceof LocalChannel) {
            if (RVLUtils.isDebuggable()) {
                return getConfig(scene)._litePluginContent;
            }
            return null;
        }

        if (RVLUtils.isDebuggable()) {
            return getConfig(scene)._combinePluginContent;
        } else {
            return getConfig(scene)._platformPluginContent;
        }
    }

    /**
     * Locks so that concurrent first requests for a scene build, load and keep only one config.
     */
    private static InspectorConfig getConfig(String scene) {
        synchronized (_configs) {
            InspectorConfig config = _configs.get(scene);
            if (config == null) {
                config = new InspectorConfig(scene);
                _configs.put(scene, config);
            }

            return config;
        }
    }

    /**
     * Lite plugins are kept in memory only; unlike setPlatformPlugins, this does not call
     * saveConfig.
     */
    private void setLitePlugins(ArrayList<InspectorPlugin> plugins) {
        _litePlugins = plugins;
        // With no lite plugins, the merge is just the platform content.
        if (plugins.size() == 0) {
            _litePluginContent = null;
            _combinePluginContent = _platformPluginContent;
        } else {
            _litePluginContent = getPluginContent(plugins);
            generateCombinePluginContent();
        }
    }

    private void setPlatformPlugins(ArrayList<InspectorPlugin> plugins) {
        _platformPlugins = plugins;
        if (plugins.size() == 0) {
            _platformPluginContent = null;
            _combinePluginContent = _litePluginContent;
        } else {
            _platformPluginContent = getPluginContent(plugins);
            generateCombinePluginContent();
        }
        saveConfig();
    }

    /**
     * Platform plugins come first and win on id clashes, and a lite plugin is appended only if its
     * id is new. E.g. platform [a,b] with lite [b,c] gives a, platform b, c.
     */
    private void generateCombinePluginContent() {
        if (_litePlugins.size() == 0) {
            _combinePluginContent = _platformPluginContent;
        } else if (_platformPlugins.size() == 0) {
            _combinePluginContent = _litePluginContent;
        } else {
            ArrayList<InspectorPlugin> all = new ArrayList<>(_platformPlugins);
            Set<String> ids = new HashSet<>();
            for (InspectorPlugin item : _platformPlugins) {
                ids.add(item.id);
            }
            for (InspectorPlugin item : _litePlugins) {
                if (ids.add(item.id)) {
                    all.add(item);
                }
            }

            _combinePluginContent = getPluginContent(all);
        }
    }

    /**
     * Appends each plugin's content and a newline in list order, so an empty list yields an empty
     * string.
     */
    private String getPluginContent(ArrayList<InspectorPlugin> plugins) {
        StringBuilder builder = new StringBuilder();
        for (InspectorPlugin item : plugins) {
            builder.append(item.content);
            builder.append("\n");
        }
        return builder.toString();
    }

    private String getStorageKey() {
        return "_INSPECTOR_CONFIG_" + _scene;
    }

    /**
     * Reads the stored JSON {"platformPlugins":[...]} for this scene. If an entry fails to parse,
     * the content strings stay null, while entries added before it remain in _platformPlugins.
     */
    private void loadConfig() {
        if (_sharedPref == null) {
            return;
        }
        String configData = _sharedPref.getString(getStorageKey(), null);
        if (configData == null) {
            return;
        }
        JSONObject config = RVLUtils.parseJSON(configData);
        if (config == null) {
            return;
        }
        JSONArray plugins = config.optJSONArray("platformPlugins");
        if (plugins == null) {
            return;
        }
        try {
            for (int i = 0; i < plugins.length(); i++) {
                InspectorPlugin plugin = new InspectorPlugin(plugins.getJSONObject(i));
                _platformPlugins.add(plugin);
            }
            _platformPluginContent = getPluginContent(_platformPlugins);
            // A new config has no lite plugins yet, so the merge equals the platform content.
            _combinePluginContent = _platformPluginContent;
        } catch (JSONException e) {
        }
    }

    private void saveConfig() {
        if (_sharedPref == null) {
            return;
        }
        JSONObject config = new JSONObject();
        // With no platform plugins an empty object is written, which loadConfig treats as nothing
        // saved.
        if (_platformPlugins.size() > 0) {
            JSONArray plugins = new JSONArray();
            try {
                for (InspectorPlugin item : _platformPlugins) {
                    JSONObject data = item.getData();
                    plugins.put(data);
                }
                config.put("platformPlugins", plugins);
            } catch (JSONException e) {
            }
        }
        _sharedPref.edit().putString(getStorageKey(), config.toString()).apply();
    }
}
