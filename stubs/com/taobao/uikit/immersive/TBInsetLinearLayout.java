/* Stand-in for the immersive LinearLayout: under a transparent status bar it pads its top by the status bar inset (InsetHelper), unless told not to. */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

public class TBInsetLinearLayout extends LinearLayout {
    private final InsetHelper mInset = new InsetHelper(this);

    public TBInsetLinearLayout(Context context) {
        super(context);
    }

    public TBInsetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequirePaddingTop(boolean requirePaddingTop) {
        mInset.requirePaddingTop = requirePaddingTop;
        mInset.apply();
    }
}
