/*
 * A plain data holder for one heat-map record, with public mutable fields and no logic. The dialog
 * reads pid, pageId, autolog_xpath_st, dataRange and the alias pair from it to build detail-page
 * queries.
 */
package com.alibaba.aes.autolog.bean;

/**
 * 热力图上报JSON实体
 */
public class AesHeatBean {
    /**
     * 父亲模块或者自己模块
     **/
    public String autolog_xpath_st;
    /**
     * 子模块xpath alias
     **/
    public String autolog_alias;
    /**
     * 子模块xpath alias id
     **/
    public String autolog_alias_id;
    /**
     * 父亲模块总共上报次数
     **/
    public String count;
    /**
     * 页面id
     **/
    public String pageId;
    /**
     * 项目id
     **/
    public String pid;
    /**
     * 数据范围
     **/
    public String dataRange;
    public String content;
    public Integer viewId;

}
