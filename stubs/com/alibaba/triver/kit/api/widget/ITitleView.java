/* Stand-in for a title view: a view holding title bar actions, addressed by action type. */
package com.alibaba.triver.kit.api.widget;

import android.view.View;

public interface ITitleView {
    View getContentView();

    <T> T getAction(Class<T> actionClass);

    void setTitle(String title);

    void setLogo(String logo);
}
