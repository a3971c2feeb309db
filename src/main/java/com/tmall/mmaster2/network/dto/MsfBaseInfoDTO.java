/*
 * Holds the two string values, mainPageUrl and zips, that JSON parsing fills through these setters
 * when it reads the nested result object of MsfBaseDTO.
 */
package com.tmall.mmaster2.network.dto;

import java.io.Serializable;

public class MsfBaseInfoDTO implements Serializable {

    public String getMainPageUrl() {
        return mainPageUrl;
    }

    public void setMainPageUrl(String mainPageUrl) {
        this.mainPageUrl = mainPageUrl;
    }

    public String getZips() {
        return zips;
    }

    public void setZips(String zips) {
        this.zips = zips;
    }

    private String mainPageUrl;

    private String zips;
}
