/*
 * Parses the home page banner list from a JSON response string, reading the items array found
 * under the fixed module id at $.data.resultValue.data. Each item holds an image, a link and a
 * visibility flag.
 */
package com.tmall.mmaster2.model;

import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.mbase.utils.JSONHelper;

import java.util.List;

public class HomeBanner implements IEntity {
    public static final String HOME_BANNER_MODULE_ID = "9215725960";

    public List<BannerItem> items;

    public HomeBanner(String strBannerData){
        items = JSONHelper.parseArray(strBannerData, BannerItem.class, "$.data.resultValue.data."+HOME_BANNER_MODULE_ID+".items");
    }

    public static class BannerItem implements IEntity {
        public String img;
        public String url;
        public boolean isVisible;
    }
}
