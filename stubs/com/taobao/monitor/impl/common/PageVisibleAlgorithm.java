/*
 * Stand-in for the APM's page-visible algorithms.
 */
package com.taobao.monitor.impl.common;

public class PageVisibleAlgorithm {
    public static final int SHADOW = 1;
}
