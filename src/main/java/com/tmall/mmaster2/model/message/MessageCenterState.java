package com.tmall.mmaster2.model.message;

/**
 * Count of a message list (or order list) and which message center list it belongs to.
 */
public class MessageCenterState {
    public int num;
    public MessageCenterStatus messageCenterStatus;
}
