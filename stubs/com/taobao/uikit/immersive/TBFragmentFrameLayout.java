/* Stand-in for the immersive FrameLayout: under a transparent status bar it pads its top by the status bar inset (InsetHelper). */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

public class TBFragmentFrameLayout extends FrameLayout {
    private final InsetHelper mInset = new InsetHelper(this);

    public TBFragmentFrameLayout(Context context) {
        super(context);
    }

    public TBFragmentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
