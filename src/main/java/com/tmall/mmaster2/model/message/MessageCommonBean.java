/*
 * Holds one message parsed from JSON. pageIndex stays -1 until MessageListData assigns the page
 * the message came from.
 */
package com.tmall.mmaster2.model.message;

import android.text.TextUtils;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class MessageCommonBean implements IEntity {
    public String id;      //消息ID
    public String type;    //通知或公告
    public String title; //title
    public String gmtCreate; //创建时间
    public String content; //内容
    public String status;  //状态
    public String url;     //跳转链接
    public int pageIndex = -1;

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MessageCommonBean that = (MessageCommonBean) o;
        // Two beans are equal only when both id and status match under TextUtils.equals, where two
        // nulls count as equal. All other fields are ignored.
        return !TextUtils.equals(that.id, this.id) || !TextUtils.equals(that.status, status)?false: true;
    }
}
