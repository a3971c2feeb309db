/* Stand-in for the title bar action type of the back control; TRiverTitleView finds actions by this type. */
package com.alibaba.triver.kit.api.widget.action;

public interface IBackableAction {
    void setOnBackClickListener(android.view.View.OnClickListener listener);
}
