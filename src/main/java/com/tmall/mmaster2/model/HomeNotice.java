/*
 * Builds the home page notice list by parsing a JSON response string and reading the array at
 * $.data.result into MessageCommonBean items.
 */
package com.tmall.mmaster2.model;

import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.mbase.utils.JSONHelper;
import com.tmall.mmaster2.model.message.MessageCommonBean;

import java.util.List;

public class HomeNotice implements IEntity {

    public List<MessageCommonBean> items;

    public HomeNotice(String strBannerData){
        items = JSONHelper.parseArray(strBannerData, MessageCommonBean.class, "$.data.result");
    }

}
