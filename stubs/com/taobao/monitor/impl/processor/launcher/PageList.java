/*
 * Stand-in for the APM's lists of pages excluded from (black) or counted as end of (white) app launch.
 */
package com.taobao.monitor.impl.processor.launcher;

import java.util.HashSet;
import java.util.Set;

public class PageList {
    private static final Set<String> BLACK = new HashSet<>();
    private static final Set<String> WHITE = new HashSet<>();

    public static synchronized void addBlackPage(String page) {
        BLACK.add(page);
    }

    public static synchronized void addWhitePage(String page) {
        WHITE.add(page);
    }
}
