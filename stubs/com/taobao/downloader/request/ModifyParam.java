/*
 * Stand-in for a change to a queued request (the downloader's task manager's TaskDataSource.modifyTask,
 * in com.taobao.downloader.manager.task): a null field leaves that setting as it is.
 */
package com.taobao.downloader.request;

public class ModifyParam {
    public Integer status;
    public Boolean foreground;
    public Integer network;
    public Integer callbackCondition;

    public ModifyParam(int status) {
        this.status = status;
    }
}
