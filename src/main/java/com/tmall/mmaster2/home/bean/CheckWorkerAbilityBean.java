/*
 * Holds public fields with no logic; success is kept as a String and isForced as a nullable
 * Integer, so either may be absent.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

/**
 * 检测用户是否有接单能力返回的数据
 */
public class CheckWorkerAbilityBean implements IEntity {

    public String success;
    public String examName;
    public String examUrl;
    public String examTypeName;
    public Integer isForced;
    public String serviceCode;
    public String serviceCodeName;
    public String message;

}
