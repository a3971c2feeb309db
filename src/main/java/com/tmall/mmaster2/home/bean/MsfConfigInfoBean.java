/*
 * Worker profile and theme configuration: option and badge lists, worker identity, theme colors
 * and logos as strings, a feedback link and supplier account fields.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

import java.util.List;

public class MsfConfigInfoBean implements IEntity {
    public List<MsfWorkerOptionBean> mylist;
    public String workerCard;
    public String workerId;
    public String avatar;
    /**
     * HomeScheduleTimeSlotAdapter compares this with "1", ignoring case, to choose its
     * checked-slot colors.
     */
    public String workerType;//-1-历史师傅 0-灵活用工师傅 1-达人师傅
    public String bannerUrl;
    public String cardHeaderColor1;
    public String cardHeaderColor2;
    public String backgroundColor1;
    public String backgroundColor2;
    public String backgroundColor3;
    public String smallLogo;
    public String largeLogo;
    public String themeColor;
    public String themeTitle;
    public String registerTime;
    public String typeName;

    public String feedbackUrl;

    public String userName;
    public String collegeData;
    public List<MsfBadgeBean> badgeList;
    public String certification;
    // 信息员（服务商）
    public String supplierId;
    public String supplierName;
    public String accountId;

}
