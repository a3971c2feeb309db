/* Stand-in for the host's dark-mode hook; none is registered by default (callers check for null). */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

public interface IDarkModeProxy {
    boolean isDarkModeEnable(Context context);

    void disableForceDark(View view);
}
