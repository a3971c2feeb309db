/* Stand-in for the title bar's "more" menu control and its item types. */
package com.alibaba.triver.kit.api.widget.action;

public interface IMenuAction {

    enum MENU_TYPE {
        HOME, COMPLAINTS, AUTHORIZE_SETTING, DEBUG, OPEN_PROXY
    }

    interface OnMenuItemClickListener {
        void onClick();
    }

    void showMenu();

    void hideMenu();

    void resetMenu();

    void hideExtraView();

    void addItem(MENU_TYPE type);

    void removeItem(MENU_TYPE type);

    void addCustomItem(String title, String iconUrl, OnMenuItemClickListener listener);

    void addCustomItem(String title, int iconRes, OnMenuItemClickListener listener);
}
