/* Stand-in for the title bar action type of the close control; TRiverTitleView finds actions by this type. */
package com.alibaba.triver.kit.api.widget.action;

public interface ICloseableAction {
    void setOnCloseClickListener(android.view.View.OnClickListener listener);
}
