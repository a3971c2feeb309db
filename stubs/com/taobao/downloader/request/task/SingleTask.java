/*
 * Stand-in for one file download task of the downloader's task manager
 * (com.taobao.downloader.manager.task): its URL, result (success, stored path, error code), the winning
 * request settings and the foreground flag.
 */
package com.taobao.downloader.request.task;

import com.taobao.downloader.request.Param;

public class SingleTask {
    public String item;
    public boolean success;
    public String storeFilePath;
    public int errorCode;
    public Param param;
    public boolean foreground;
}
