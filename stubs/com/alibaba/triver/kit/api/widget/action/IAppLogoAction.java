/* Stand-in for the title bar action type of the app logo control; TRiverTitleView finds actions by this type. */
package com.alibaba.triver.kit.api.widget.action;

public interface IAppLogoAction {
    void setLogo(String logo);

    void setLogo(android.graphics.drawable.Drawable drawable);

    void setAppLogoVisible(int visibility);
}
