/*
 * String constants for the WebView module: a module name plus labels for points such as init,
 * load, hybrid, command, cache, event, intercept, config and console.
 */
package com.tmall.mmaster2.webview.webkit;

/**
 * @usage 常量类
 */
public interface Constants {
    String MODULE_NAME = "WebView";
    String POINT_INIT = "Init";
    String POINT_LOAD = "Load";
    String POINT_HYBRID = "Hybrid";
    String POINT_CMD = "Cmd";
    String POINT_UC_CACHE = "UcCache";
    String POINT_EVENT = "Event";
    String POINT_INTERCEPT = "Intercept";
    String POINT_CONFIG = "Config";
    String POINT_CONSOLE = "Console";
}
