/* Stand-in for the title bar action type of the app name control; TRiverTitleView finds actions by this type. */
package com.alibaba.triver.kit.api.widget.action;

public interface IAppNameAction {
    void setName(String name);

    void setAppNameVisible(int visibility);
}
