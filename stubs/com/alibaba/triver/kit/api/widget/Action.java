/* Stand-in for a title bar control: a view the title bar shows, told about the page, the bar style and the bar's lifecycle. */
package com.alibaba.triver.kit.api.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;

public abstract class Action {
    protected Page mPage;

    public abstract View getView(Context context);

    public void attatchPage(Page page) {
        mPage = page;
    }

    /** style is the page's navigationBarTextStyle: "dark" or "light". */
    public void setStyle(String style) {
    }

    public long getTitleColor() {
        return 0;
    }

    public void resetWith(boolean attention) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }
}
