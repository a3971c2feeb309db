/*
 * Stand-in for the file uploader's log settings: the app's switch for the remote log is kept.
 */
package com.uploader.portal;

public class UploaderLogImpl {

    private volatile boolean enableTLog;

    public void setEnableTLog(boolean enable) {
        enableTLog = enable;
    }
}
