/* Stand-in for the kernel's logger: writes to android.util.Log. */
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

public final class RVLogger {
    private RVLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
