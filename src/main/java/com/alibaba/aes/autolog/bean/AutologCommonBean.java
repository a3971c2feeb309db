package com.alibaba.aes.autolog.bean;

/**
 * AEM返回的一条热力数据: 控件路径及其点击次数
 */
public class AutologCommonBean {
    /**
     * 控件路径, 与自动日志上报的xpath相同
     **/
    public String autolog_xpath_st;
    /**
     * 点击次数
     **/
    public String count;
}
