/*
 * Stand-in for the remote-config constants the app passes to OConfig (server type, index update mode).
 */
package com.taobao.orange;

public final class OConstant {

    private OConstant() {
    }

    public enum SERVER {
        TAOBAO
    }

    public enum UPDMODE {
        O_XMD
    }
}
