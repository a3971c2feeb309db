/*
 * Stand-in for the web resource cache. It keeps its packages on disk, in the app's files dir under
 * zcache/<environment>/, and remembers the app key and version it was set up with. Here the app's own
 * offline packages (webview/zip) serve the pages; this cache only owns its folder.
 */
package com.taobao.zcache;

import android.content.Context;

import java.io.File;

public final class ZCache {

    private static volatile Environment env = Environment.Release;
    private static volatile File root;
    private static volatile String appKey;
    private static volatile String appVersion;

    private ZCache() {
    }

    public static void setEnv(Environment environment) {
        if (environment != null) {
            env = environment;
        }
    }

    public static void setup(Context context, String key, String version) {
        appKey = key;
        appVersion = version;
        File dir = new File(new File(context.getFilesDir(), "zcache"), env.name().toLowerCase(java.util.Locale.ROOT));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            android.util.Log.w("ZCache", "can't create " + dir);
        }
        root = dir;
    }

    /** The folder the cache keeps its packages in, or null before setup. */
    public static File getRootDir() {
        return root;
    }
}
