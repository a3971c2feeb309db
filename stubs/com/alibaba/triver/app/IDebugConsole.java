/* Stand-in for an app that can show the debug console panel. */
package com.alibaba.triver.app;

public interface IDebugConsole {
    void showDebugPanel(boolean show);
}
