/* Stand-in for the kernel's Bundle helper: a null-safe read of a string value. */
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}
