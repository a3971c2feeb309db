package com.tmall.mmaster2.network.dto;

import java.io.Serializable;

/**
 * One offline web package listed in MsfBaseInfoDTO.zips: its name, version and download url.
 */
public class Zips implements Serializable {

    private String name;

    private String version;

    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
