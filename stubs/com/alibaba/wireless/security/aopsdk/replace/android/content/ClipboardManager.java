/*
 * Stand-in for the security SDK's privacy-audited replacement of android.content.ClipboardManager: it hands the call
 * on to Android's own API.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import android.content.ClipData;

public final class ClipboardManager {

    private ClipboardManager() {
    }

    public static ClipData getPrimaryClip(android.content.ClipboardManager manager) {
        return manager.getPrimaryClip();
    }
}
