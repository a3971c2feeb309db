/* Stand-in for a page's window settings (title bar colours, style, visibility) as the host reads them from the start parameters. */
package com.alibaba.triver.kit.api.model;

public class WindowInfoModel {
    public String defaultTitle;
    public String titleBarColor;
    public String navigationBarTextStyle;
    public String navigationBarTag;
    public String navigationBarBackgroundBg;
    public String navigationBarTitleBg;
    public boolean translucent;
    public boolean showNavigationBar = true;
    public boolean showNavigationBarTitle = true;
    public Boolean showNavigationBarLogo;
    public boolean navigationBarForceEnable;
}
