/* Stand-in for the immersive RelativeLayout: under a transparent status bar it pads its top by the status bar inset (InsetHelper). */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

public class TBInsetRelativeLayout extends RelativeLayout {
    private final InsetHelper mInset = new InsetHelper(this);

    public TBInsetRelativeLayout(Context context) {
        super(context);
    }

    public TBInsetRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
