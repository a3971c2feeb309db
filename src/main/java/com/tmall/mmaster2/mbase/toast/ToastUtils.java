/*
 * Shows toasts through one strategy object and one style, both held in static fields. init must
 * run first; until then setView, setGravity and show do nothing. A style change builds a new
 * LayoutStyle and rebinds it, so later toasts use the new layout or gravity. show posts to the
 * main looper, where the strategy cancels the current toast, builds a new one, applies the style,
 * sets text and duration, and shows it.
 */
package com.tmall.mmaster2.mbase.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tmall.mmaster2.mbase.toast.config.IToast;
import com.tmall.mmaster2.mbase.toast.config.IToastStrategy;
import com.tmall.mmaster2.mbase.toast.config.IToastStyle;

/**
 * Toast entry: init once with the application, then setView/setGravity choose the look and show
 * displays the text (from any thread). A new toast replaces the one on screen.
 */
public class ToastUtils {

    private static Application sApplication;
    private static IToastStrategy sStrategy;
    private static LayoutStyle sStyle;

    public static void init(Application application) {
        sApplication = application;
        sStrategy = new ToastStrategy();
        sStrategy.registerStrategy(application);
        sStyle = new LayoutStyle(0, Gravity.CENTER);
        sStrategy.bindStyle(sStyle);
    }

    public static void setView(int layoutId) {
        if (sStrategy == null) {
            return;
        }
        // The gravity carries over from the current style and only the layout changes. sStyle is
        // set whenever sStrategy is, because init assigns both.
        sStyle = new LayoutStyle(layoutId, sStyle.mGravity);
        sStrategy.bindStyle(sStyle);
    }

    public static void setGravity(int gravity) {
        if (sStrategy == null) {
            return;
        }
        // The layout carries over from the current style and only the gravity changes.
        sStyle = new LayoutStyle(sStyle.mLayoutId, gravity);
        sStrategy.bindStyle(sStyle);
    }

    public static void show(int resId) {
        if (sApplication != null) {
            show(sApplication.getString(resId));
        }
    }

    public static void show(CharSequence text) {
        if (sStrategy == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Text longer than 20 characters gets LENGTH_LONG: 21 characters show long, 20 show short.
        sStrategy.showToast(text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * Style from a layout resource; 0 means the system toast view.
     */
    private static class LayoutStyle implements IToastStyle<View> {
        private final int mLayoutId;
        private final int mGravity;

        LayoutStyle(int layoutId, int gravity) {
            mLayoutId = layoutId;
            mGravity = gravity;
        }

        @Override
        public View createView(Context context) {
            // Layout 0 yields null, which the strategy takes as keeping the toast's default view.
            return mLayoutId == 0 ? null : LayoutInflater.from(context).inflate(mLayoutId, null);
        }

        @Override
        public int getGravity() {
            return mGravity;
        }
    }

    private static class ToastStrategy implements IToastStrategy {
        /**
         * Bound to the main looper so each toast is built and shown on the UI thread, whichever
         * thread called show.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private Application mApplication;
        private IToastStyle<?> mStyle;
        private IToast mToast;

        @Override
        public void registerStrategy(Application application) {
            mApplication = application;
        }

        @Override
        public void showToast(final CharSequence text, final long duration) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancelling first means a burst of show calls leaves only the last toast on
                    // screen.
                    cancelToast();
                    IToast toast = createToast(mApplication);
                    if (mStyle != null) {
                        View view = mStyle.createView(mApplication);
                        if (view != null) {
                            toast.setView(view);
                        }
                        // Gravity and margins are applied even when the style supplies no custom
                        // view.
                        toast.setGravity(mStyle.getGravity(), mStyle.getXOffset(), mStyle.getYOffset());
                        toast.setMargin(mStyle.getHorizontalMargin(), mStyle.getVerticalMargin());
                    }
                    toast.setText(text);
                    // duration carries Toast.LENGTH_SHORT or LENGTH_LONG from show, so the int
                    // cast loses nothing.
                    toast.setDuration((int) duration);
                    toast.show();
                    // Kept so the next showToast or cancelToast can cancel it.
                    mToast = toast;
                }
            });
        }

        @Override
        public void cancelToast() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }

        @Override
        public IToast createToast(Application application) {
            return new SafeToast(application);
        }

        @Override
        public void bindStyle(IToastStyle<?> style) {
            mStyle = style;
        }
    }
}
