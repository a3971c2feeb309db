/*
 * A toast whose setText writes into the custom view's message TextView once setView has found one.
 * When no such TextView has been found, it falls back to Toast's own setText. findMessageView
 * searches the view tree depth-first.
 */
package com.tmall.mmaster2.mbase.toast;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.mmaster2.mbase.toast.config.IToast;

/**
 * System toast with a custom view: the text goes into the view's message TextView
 * (android:id/message, or else the first TextView of the layout).
 */
public class NotificationToast extends Toast implements IToast {

    private TextView mMessageView;

    public NotificationToast(Application application) {
        super(application);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        mMessageView = findMessageView(view);
    }

    @Override
    public void setText(CharSequence text) {
        // mMessageView stays null until setView finds a TextView, so a toast without a custom view
        // takes the system path.
        if (mMessageView != null) {
            mMessageView.setText(text);
        } else {
            super.setText(text);
        }
    }

    private static TextView findMessageView(View view) {
        if (view == null) {
            return null;
        }
        // findViewById searches the whole subtree, so an android:id/message view is preferred
        // wherever it sits. Only when it is absent does the walk below return the first TextView
        // in child order, with the view itself checked first.
        View message = view.findViewById(android.R.id.message);
        if (message instanceof TextView) {
            return (TextView) message;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView child = findMessageView(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
