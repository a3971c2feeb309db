/*
 * Stand-in for WindVane's plugin registry: page object names mapped to plugin classes, and
 * "Object.method" aliases mapped to another plugin's method. WVJsBridge looks calls up here.
 */
package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();
    private static final Map<String, String[]> ALIASES = new ConcurrentHashMap<>();

    /** replace: whether a class registered earlier under the same name gives way to this one. */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass, boolean replace) {
        if (replace) {
            PLUGINS.put(name, pluginClass);
        } else {
            PLUGINS.putIfAbsent(name, pluginClass);
        }
    }

    public static void registerAlias(String aliasObject, String aliasMethod, String realObject, String realMethod) {
        ALIASES.put(aliasObject + "." + aliasMethod, new String[]{realObject, realMethod});
    }

    static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return PLUGINS.get(name);
    }

    /** {object, method} the call really goes to. */
    static String[] resolve(String object, String method) {
        String[] real = ALIASES.get(object + "." + method);
        return real != null ? real : new String[]{object, method};
    }
}
