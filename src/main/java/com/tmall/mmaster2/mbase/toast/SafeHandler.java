package com.tmall.mmaster2.mbase.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Wraps the toast's internal handler so that a toast whose window token is gone (activity already
 * finished, Android 7.1) does not crash the app.
 */
final class SafeHandler extends Handler {

    private final Handler mHandler;

    SafeHandler(Handler handler) {
        super(handler.getLooper());
        mHandler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            mHandler.handleMessage(msg);
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
