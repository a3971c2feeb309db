/* Stand-in for the immersive Toolbar: under a transparent status bar it pads its top by the status bar inset (InsetHelper). */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class TBInsetToolbar extends Toolbar {
    private final InsetHelper mInset = new InsetHelper(this);

    public TBInsetToolbar(Context context) {
        super(context);
    }

    public TBInsetToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
