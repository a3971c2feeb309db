/*
 * Turns a media failure into a message for the user: the given string resource formatted with a
 * code for the failure (the codec's own error code, else 1 for an I/O failure, 2 for any other).
 */
package com.taobao.taopai.ui;

import android.content.Context;
import android.media.MediaCodec;

import java.io.IOException;

public class FailureMapper {

    public static String getFailureMessage(Context context, Throwable cause, int resId) {
        return context.getString(resId, getFailureCode(cause));
    }

    private static int getFailureCode(Throwable cause) {
        for (Throwable t = cause; t != null; t = t.getCause()) {
            if (t instanceof MediaCodec.CodecException) {
                return ((MediaCodec.CodecException) t).getErrorCode();
            }
        }
        return cause instanceof IOException ? 1 : 2;
    }
}
