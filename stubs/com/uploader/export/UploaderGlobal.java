/*
 * Stand-in for the file uploader's global setup: the app context, the app key per environment index and
 * the dependency bundle (environment, log, statistics). It keeps them.
 */
package com.uploader.export;

import android.content.Context;

import com.uploader.portal.UploaderDependencyImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UploaderGlobal {

    private static final Map<Integer, String> ELEMENTS = new ConcurrentHashMap<>();
    private static volatile Context context;
    private static volatile UploaderDependencyImpl dependency;

    private UploaderGlobal() {
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** The app key for an environment index (0 online, 1 pre-release, 2 test). */
    public static void putElement(int envIndex, String appKey) {
        if (appKey != null) {
            ELEMENTS.put(envIndex, appKey);
        }
    }

    public static void putDependency(UploaderDependencyImpl d) {
        dependency = d;
    }
}
