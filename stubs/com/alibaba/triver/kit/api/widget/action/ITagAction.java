/* Stand-in for the title bar action type of the tag and subtitle beside the app name; TRiverTitleView finds actions by this type. */
package com.alibaba.triver.kit.api.widget.action;

public interface ITagAction {
    void setTag(String url);

    void setSubTitle(String subtitle, String icon);

    void setOnTagClickListener(android.view.View.OnClickListener listener);
}
