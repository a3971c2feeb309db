/* Stand-in for what the host knows of an app before it loads: name, logo, sub biz type. */
package com.alibaba.triver.kit.api.model;

public class EntryInfo {
    public String appName;
    public String appLogo;
    public String subBizType;
}
