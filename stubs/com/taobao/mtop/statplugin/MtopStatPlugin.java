/*
 * Stand-in for the mtop statistics bridge plugin of the hybrid container. register() only records that
 * the app asked for it; no statistics are collected.
 */
package com.taobao.mtop.statplugin;

public final class MtopStatPlugin {

    private static volatile boolean registered;

    private MtopStatPlugin() {
    }

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
