/*
 * Stand-in for the downloader's per-request settings the downloader's task manager
 * (com.taobao.downloader.manager.task) reads and changes: priority, allowed network types (bit mask),
 * foreground flag and callback condition.
 */
package com.taobao.downloader.request;

public class Param {
    public int priority;
    public int network;
    public boolean foreground;
    public int callbackCondition;
}
