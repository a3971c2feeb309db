/*
 * Stand-in for WindVane's developer-tool plugin base. It has no actions of its own here; a
 * subclass handles the ones it knows.
 */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVDevelopTool extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
