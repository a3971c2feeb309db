/* Stand-in for a page loading view the app's IPageLoadProxy builds and the container shows. */
package com.alibaba.triver.kit.api.widget;

import android.view.View;

public interface ILoadingView {
    void update(String progress);

    View getContentView();

    void setModal(boolean modal);
}
