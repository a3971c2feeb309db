/* Stand-in for the host's remote switches. No remote configuration exists here, so the debug console stays off and the open-proxy entry closed. */
package com.alibaba.triver.kit.api.orange;

public final class TROrangeController {
    private TROrangeController() {
    }

    public static boolean enableVConsole() {
        return false;
    }

    public static boolean closeOpenProxy() {
        return true;
    }
}
