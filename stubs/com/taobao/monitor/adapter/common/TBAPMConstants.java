/*
 * Stand-in for the APM's settings, which the app sets before start-up.
 */
package com.taobao.monitor.adapter.common;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

public class TBAPMConstants {
    public static boolean needTBExecutor = true;
    public static int defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;
}
