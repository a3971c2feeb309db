/*
 * Chooses the notification channel id and display name from the device manufacturer. The
 * manufacturer name is compared case-insensitively against fixed names, and any other maker gets
 * the shared default text.
 */
package com.tmall.mmaster2.network.agoo;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public class PushUtils {

    /**
     * Every branch but one returns the same text as the fallback. Only one manufacturer gets the
     * numeric string id instead.
     */
    public static String getChannelId() {
        if (Build.getMANUFACTURER().equalsIgnoreCase("OPPO") || Build.getMANUFACTURER().equalsIgnoreCase("VIVO")) {
            return "新消息通知";
        } else if (Build.getMANUFACTURER().equalsIgnoreCase("XIAOMI")) {
            return "112882";
        } else if (Build.getMANUFACTURER().equalsIgnoreCase("HUAWEI")) {
            return "新消息通知";
        }
        return "新消息通知";
    }

    /**
     * 获取系统渠道名称
     */
    public static String getChannelName() {
        // The name is picked per manufacturer in the same way. An unmatched manufacturer gets the
        // default name.
        if (Build.getMANUFACTURER().equalsIgnoreCase("OPPO")) {
            return "新消息通知";
        } else if (Build.getMANUFACTURER().equalsIgnoreCase("VIVO")) {
            return "日程待办";
        } else if (Build.getMANUFACTURER().equalsIgnoreCase("XIAOMI") || Build.getMANUFACTURER().equalsIgnoreCase("HUAWEI")) {
            return "工单通知";
        }
        return "新消息通知";
    }

}
