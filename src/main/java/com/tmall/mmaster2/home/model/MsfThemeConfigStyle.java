/*
 * Holds the theme config in memory and mirrors it as JSON in MHomeCache under msf_theme_config, so
 * it can be rebuilt when the in-memory field is empty. The setter writes both, the getter reads
 * memory first and then the stored JSON, and cleanCache clears both.
 */
package com.tmall.mmaster2.home.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.mbase.cache.MHomeCache;

public class MsfThemeConfigStyle {

    private static MsfThemeConfigStyle instance;
    private MsfConfigInfoBean msfThemeConfig;

    private MsfThemeConfigStyle() {
    }


    public static MsfThemeConfigStyle getInstance() {
        if (instance == null) {
            synchronized (MsfThemeConfigStyle.class) {
                if (instance == null) {
                    instance = new MsfThemeConfigStyle();
                }
            }
        }
        return instance;
    }

    public void setMsfThemeConfig(MsfConfigInfoBean msfThemeConfig) {
        this.msfThemeConfig = msfThemeConfig;
        // The config is written as fastjson text so getMsfThemeConfig can parse it back into an
        // MsfConfigInfoBean.
        MHomeCache.instance().put("msf_theme_config", JSON.toJSONString(msfThemeConfig));
    }


    public MsfConfigInfoBean getMsfThemeConfig() {
        // The field serves all later reads once set or loaded, so MHomeCache is read at most until
        // a value is found.
        if (this.msfThemeConfig != null) {
            return this.msfThemeConfig;
        }
        String json = MHomeCache.instance().get("msf_theme_config");
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse failure is only printed, leaving the field null so the method returns
                // null.
                this.msfThemeConfig = JSON.parseObject(json, new TypeReference<MsfConfigInfoBean>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return this.msfThemeConfig;
    }

    /**
     * Drops the theme config from memory and from MHomeCache (role switch, logout).
     */
    public void cleanCache() {
        this.msfThemeConfig = null;
        MHomeCache.instance().remove("msf_theme_config");
    }

}
