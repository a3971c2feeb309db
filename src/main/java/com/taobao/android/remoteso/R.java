package com.taobao.android.remoteso;

public final class R {
    private R() {
    }
}
