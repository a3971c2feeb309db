/*
 * Stand-in for the mtop bridge plugin of the hybrid container. register() only records that the app
 * asked for it: web pages reach the app through the app's own JS bridge plugins here.
 */
package com.taobao.mtop.wvplugin;

public final class MtopWVPlugin {

    private static volatile boolean registered;

    private MtopWVPlugin() {
    }

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
