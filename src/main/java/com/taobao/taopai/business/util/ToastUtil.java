/*
 * Toasts of the video SDK. toastShowOnce skips a message that is the same as the last one shown
 * by it less than two seconds ago (e.g. while a handle keeps hitting its limit).
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

public class ToastUtil {
    private static String lastOnceMessage;
    private static long lastOnceTime;

    public static void toastShow(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastLongShow(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void toastShowOnce(Context context, String message) {
        long now = SystemClock.elapsedRealtime();
        if (message.equals(lastOnceMessage) && now - lastOnceTime < 2000) {
            return;
        }
        lastOnceMessage = message;
        lastOnceTime = now;
        toastShow(context, message);
    }
}
