/*
 * A Toast that, on its first show, uses reflection to swap the handler inside the platform toast's
 * private mTN object for a SafeHandler wrapping the original, then shows as its parent does.
 */
package com.tmall.mmaster2.mbase.toast;

import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast extends NotificationToast {
    private boolean mHookTN;
    public SafeToast(Application application) {
        super(application);
    }

    @Override
    public void show() {
        hookToastTN();
        super.show();
    }

    @SuppressWarnings("ConstantConditions")
    private void hookToastTN() {
        // The flag is set before the reflection attempt, so a failed lookup is not retried on
        // later shows.
        if (mHookTN) return;
        mHookTN = true;
        try {
            Field fieldTN = Toast.class.getDeclaredField("mTN");
            fieldTN.setAccessible(true);
            Object tn = fieldTN.get(this);
            Field fieldHandler = fieldTN.getType().getDeclaredField("mHandler");
            fieldHandler.setAccessible(true);
            Handler handler = (Handler) fieldHandler.get(tn);
            if (handler instanceof SafeHandler) return;
            fieldHandler.set(tn, new SafeHandler(handler));
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
