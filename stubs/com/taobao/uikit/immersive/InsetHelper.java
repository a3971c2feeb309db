/*
 * Stand-in helper of the immersive layouts: while the window draws under the status bar, a layout
 * that requires it keeps its own top padding plus the status bar inset, so its content starts
 * below the bar.
 */
package com.taobao.uikit.immersive;

import android.view.View;
import android.view.WindowInsets;

final class InsetHelper {
    private final View mView;
    private final int mPaddingTop;
    boolean requirePaddingTop = true;
    private int mInsetTop;

    InsetHelper(View view) {
        mView = view;
        mPaddingTop = view.getPaddingTop();
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            mInsetTop = insets.getInsets(WindowInsets.Type.statusBars()).top;
            apply();
            return insets;
        });
    }

    void apply() {
        mView.setPadding(mView.getPaddingLeft(), mPaddingTop + (requirePaddingTop ? mInsetTop : 0),
                mView.getPaddingRight(), mView.getPaddingBottom());
    }
}
