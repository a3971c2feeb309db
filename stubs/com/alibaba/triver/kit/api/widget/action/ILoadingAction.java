/* Stand-in for the title bar action type of a control that shows loading; TRiverTitleView finds actions by this type. */
package com.alibaba.triver.kit.api.widget.action;

public interface ILoadingAction {
    void showLoading();

    void hideLoading();
}
