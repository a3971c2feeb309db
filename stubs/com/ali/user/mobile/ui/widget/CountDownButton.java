/*
 * Stand-in for the sign-in SDK's SMS-code button; used in the app's layouts as a plain Button.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CountDownButton extends Button {

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
