/*
 * Stand-in for the spdy transport agent: only its debug switch, which the app sets; no transport runs.
 */
package org.android.spdy;

public final class SpdyAgent {

    public static boolean enableDebug = false;

    private SpdyAgent() {
    }
}
