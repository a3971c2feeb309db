/*
 * Stand-in for WindVane's built-in page APIs. This container's only built-in is "WVEmbed" (making
 * embed views, see WVEVManager); the app's own plugins and aliases are everything else a page can
 * call.
 */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.embed.WVEVManager;
import android.taobao.windvane.jsbridge.WVPluginManager;

public class WVAPI {
    public static void setup() {
        WVPluginManager.registerPlugin("WVEmbed", WVEVManager.EmbedPlugin.class, true);
    }
}
