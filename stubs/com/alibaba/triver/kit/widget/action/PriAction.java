/* Stand-in for the base of the host's "pri" title bar controls: a control whose colours follow the bar style. */
package com.alibaba.triver.kit.widget.action;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;

public abstract class PriAction extends Action {

    /** Whether the bar style asks for dark content ("dark" navigationBarTextStyle). */
    protected boolean isDark(String style) {
        return "dark".equals(style);
    }

    /** The page kind logged with a control's clicks: "home" for the app's home page, "page" otherwise. */
    protected String getUTPageType(Page page, IHomeAction homeAction) {
        return page != null && (page.isHomePage() || homeAction != null) ? "home" : "page";
    }
}
