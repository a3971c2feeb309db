package com.tmall.mmaster2.network.dto;

import java.io.Serializable;

/**
 * Body of an Agoo push message: title, text, url to open, and the extras (message type, server
 * message id).
 */
public class MessageDTO implements Serializable {
    public String title;
    public String text;
    public String url;
    public Exts exts;

    public static class Exts implements Serializable {
        public String msg_type;
        public String msgId;
    }
}
