package com.tmall.mmaster2.webview.cache;

/**
 * Name and version of an installed offline package, as reported to the page.
 */
public class MetaInfoNew {
    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
