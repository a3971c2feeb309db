/*
 * Serializable payload for an assistant message: an id plus nested creation parameters with the
 * recipient, the title, channels, and a content block whose operations each carry a type, text and
 * link. Every nested class implements Serializable too, because Java serialization of the tree
 * fails on any member type that does not.
 */
package com.tmall.mmaster2.network.dto;

import java.io.Serializable;
import java.util.List;

public class AssistantMessageDTO implements Serializable {
    public String ascpNotificationDataId;
    public CreateNotificationParams createNotificationParams;

    public static class CreateNotificationParams implements Serializable {
        public List<String> channels;
        public ContentBean content;
        public String title;
        public String userId;
        public String userName;

        public static class ContentBean implements Serializable {
            public List<String> channels;
            public List<OperationBean> operations;
            public String text;

            public static class OperationBean implements Serializable {
                public String linkUrl;
                public String text;
                public String type;
            }
        }
    }
}
