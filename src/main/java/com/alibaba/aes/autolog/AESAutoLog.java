/*
 * Decides for each page class whether its clicks are auto-logged, and which view types are never
 * logged. enableAutoLog and clearAutoLog each move a class from one set to the other, so a class
 * is never in both. isAutoLogPage reads both sets together with the global AES.isAutoLog switch.
 * Every method locks the singleton.
 */
package com.alibaba.aes.autolog;

import com.alibaba.aes.AES;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 自动日志的页面类型和忽略的控件类型. 自动日志开启时所有页面都上报, 被清除的页面类型除外;
 * 单独启用的页面类型总是上报.
 */
public class AESAutoLog {
    private final Set<Class<?>> enabledPages = new HashSet<>();
    private final Set<Class<?>> clearedPages = new HashSet<>();
    private final Set<Class<?>> ignoredViewTypes = new HashSet<>();

    private static class SingletonHolder {
        private static final AESAutoLog INSTANCE = new AESAutoLog();
    }

    public static AESAutoLog instance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void enableAutoLog(Class<?> pageClass) {
        clearedPages.remove(pageClass);
        enabledPages.add(pageClass);
    }

    public synchronized void clearAutoLog(Class<?> pageClass) {
        enabledPages.remove(pageClass);
        clearedPages.add(pageClass);
    }

    public synchronized void clearAutoLog(List<Class<?>> pageClasses) {
        if (pageClasses != null) {
            for (Class<?> pageClass : pageClasses) {
                clearAutoLog(pageClass);
            }
        }
    }

    /**
     * A null type is dropped rather than stored.
     */
    public synchronized void ignoreViewType(Class viewType) {
        if (viewType != null) {
            ignoredViewTypes.add(viewType);
        }
    }

    /**
     * @return 该页面的控件点击是否自动上报
     */
    public synchronized boolean isAutoLogPage(Object page) {
        if (page == null) {
            return false;
        }
        Class<?> pageClass = page.getClass();
        // Example: with auto-log off globally only enabled classes pass, and with it on every
        // class passes except cleared ones.
        return enabledPages.contains(pageClass) || (AES.isAutoLog() && !clearedPages.contains(pageClass));
    }

    public synchronized boolean isIgnoredViewType(Class<?> viewType) {
        for (Class<?> ignored : ignoredViewTypes) {
            // Matches subclasses too, so ignoring TextView also ignores Button.
            if (ignored.isAssignableFrom(viewType)) {
                return true;
            }
        }
        return false;
    }
}
