/*
 * Stand-in for the APM's switches, which the app sets before start-up.
 */
package com.taobao.monitor.impl.common;

public class DynamicConstants {
    public static boolean needShadowAlgorithm = false;
}
