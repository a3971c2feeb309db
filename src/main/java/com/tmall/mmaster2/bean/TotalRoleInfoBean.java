/*
 * Serializable wrapper for a list of RoleInfoBean entries, read and written through a getter and
 * setter; the list may be null.
 */
package com.tmall.mmaster2.bean;

import java.io.Serializable;
import java.util.List;

public class TotalRoleInfoBean implements Serializable {

    List<RoleInfoBean> result;

    public List<RoleInfoBean> getResult() {
        return result;
    }

    public void setResult(List<RoleInfoBean> result) {
        this.result = result;
    }
}
