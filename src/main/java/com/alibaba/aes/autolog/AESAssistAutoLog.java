/*
 * Keeps the page instances that assist mode lets through, and AESAutoLogHelper checks contains
 * before it reports a click. Entries are held weakly, so a page that is collected drops out
 * without remove. Every method locks the instance.
 */
package com.alibaba.aes.autolog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 辅助模式: 只有加入的页面实例才自动上报控件点击
 */
public class AESAssistAutoLog {
    private final Set<Object> pages = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    private static class SingletonHolder {
        private static final AESAssistAutoLog INSTANCE = new AESAssistAutoLog();
    }

    public static AESAssistAutoLog instance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void add(Object page) {
        pages.add(page);
    }

    public synchronized void remove(Object page) {
        pages.remove(page);
    }

    public synchronized void clearAutoLog() {
        pages.clear();
    }

    public synchronized boolean contains(Object page) {
        return pages.contains(page);
    }
}
