/*
 * Defines two message tabs. Each pairs the MTOP query API that MessageListData calls through url()
 * with the display label returned by desc().
 */
package com.tmall.mmaster2.model.message;

public enum MessageCenterStatus {
    ANNOUNCEMENT("mtop.supplychain.msf.service.query.announcement.message", "公告"),
    NOTIFICATION("mtop.supplychain.msf.service.query.notification.message", "通知");

    private String url;
    private String desc;

    MessageCenterStatus(String url, String desc){
        this.url = url;
        this.desc = desc;
    }

    public String url(){
        return this.url;
    }

    public String desc(){
        return this.desc;
    }


}
